package events

/** Taps on the register-success screen (RegisterSuccessFragment → RegisterSuccessViewModel.handleEvent). */
sealed interface RegisterSuccessAction

/** Continue: go on to the contacts tab. */
object ContinueClicked : RegisterSuccessAction

/** The info icon: explain the next step. */
object InfoClicked : RegisterSuccessAction
