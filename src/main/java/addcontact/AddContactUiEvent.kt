package addcontact

/** Taps on the add-contact screen, handed to AddContactViewModel.handleEvent. */
sealed interface AddContactUiEvent

object CloseClicked : AddContactUiEvent

object AddManualClicked : AddContactUiEvent

object ImportClicked : AddContactUiEvent

object ContinueClicked : AddContactUiEvent
