package auth

/** Input on the personal-info sign-up step (AuthorizationPersonalInfoViewModel.handleEvent). */
sealed interface AuthEvent

/** Continue was tapped with the e-mail field's text, as entered. */
data class EmailEntered(val email: String) : AuthEvent

/** The toolbar's back button. */
object Back : AuthEvent
