package app.passcode.navigation

/** The toolbar title was tapped: the pass-code screen goes back. */
class ForgotPassCodeEvent private constructor() : PassCodeAction {
    companion object {
        @JvmField
        val instance = ForgotPassCodeEvent()
    }
}
