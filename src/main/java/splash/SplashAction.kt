package splash

/** What the splash screen does once the checks are done (SplashViewModel.eventsShared). */
sealed interface SplashAction {
    /** Signed in: open the main screen. */
    object OpenMain : SplashAction

    /** Not signed in: go on to the sign-in screens. */
    object OpenLogIn : SplashAction

    object NoInternet : SplashAction

    /** A newer store version exists: offer it; [mandatoryUpdate] allows no skipping. */
    data class UpdateDialogState(val attempt: Int, val mandatoryUpdate: Boolean) : SplashAction

    /** The update dialog was put off. */
    class UpdateDismissed : SplashAction
}
