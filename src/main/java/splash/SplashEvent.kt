package splash

/** Input on the splash screen (SplashViewModel.handleEvent). */
sealed interface SplashEvent {
    /** Run the start-up checks (again), dropping any run still going. */
    object SetupRequested : SplashEvent

    /** Stop the running checks. */
    object SetupCancelled : SplashEvent

    /** The update dialog was put off. */
    object UpdateLater : SplashEvent

    /** The user chose to update. */
    object UpdateNow : SplashEvent
}
