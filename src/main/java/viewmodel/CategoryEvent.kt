package viewmodel

/** One-off effects of the select-category screen. */
sealed interface CategoryEvent

object CategoryCleared : CategoryEvent

/** What the select-category screen hands to its view model. */
sealed interface CategoryUiEvent

sealed interface CategoryEvent2 : CategoryUiEvent

object CategorySelectEvent : CategoryUiEvent
