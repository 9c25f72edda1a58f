package events

/** What RegisterSuccessFragment does in answer to a RegisterSuccessAction. */
sealed interface RegisterSuccessEvent

/** Open the main screen on the contacts tab. */
object NavigateToContacts : RegisterSuccessEvent

/** Show the info dialog. */
object ShowSuccessDialog : RegisterSuccessEvent
