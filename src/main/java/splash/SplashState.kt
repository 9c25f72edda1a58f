package splash

/** The splash screen's state (SplashViewModel.state). */
sealed interface SplashState {
    object Idle : SplashState

    /** Start-up work is running: style, config, sign-in and the version check. */
    object Loading : SplashState
}
