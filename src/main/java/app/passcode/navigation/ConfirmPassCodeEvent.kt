package app.passcode.navigation

/** The forgot-pass-code view was tapped: the view model answers with the pass-code options. */
class ConfirmPassCodeEvent private constructor() : PassCodeAction, PassCodeEvent {
    companion object {
        @JvmField
        val instance = ConfirmPassCodeEvent()
    }
}
