package home

/** Clicks that the home screen hands to HomeViewModel.handleEvent. */
sealed interface ViewModelEvent

object BackEvent : ViewModelEvent

object DismissEvent : ViewModelEvent
