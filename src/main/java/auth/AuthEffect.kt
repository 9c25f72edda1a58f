package auth

/** What AuthorizationPersonalInfoFragment does in answer to an AuthEvent. */
sealed interface AuthEffect

/** Store the entered names and e-mail. */
object SaveFields : AuthEffect

/** Go on to the pass-code step. */
object OpenPassCode : AuthEffect

/** Leave the screen. */
object CloseScreen : AuthEffect
