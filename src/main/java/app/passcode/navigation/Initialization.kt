package app.passcode.navigation

import passcode.BottomButtonViewState

/**
 * header is the only optional field; every other value must be given.
 */
data class Initialization(
    val screenStyle: String,
    val titleText: Int,
    val description: Int,
    val buttonText: Int,
    val bottomButton: BottomButtonViewState,
    val enableContinueButton: Boolean,
    val header: Int?,
    val showStepsLabel: Boolean
) : NavDestination {
    /** The entered pass code passed the screen's check. */
    object Valid : NavDestination

    /** Sign-up is under way. */
    object Loading : NavDestination
}
