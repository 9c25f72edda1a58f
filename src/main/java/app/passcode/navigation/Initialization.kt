package app.passcode.navigation

/**
 * screenHeader is the only optional field; every other value must be given.
 */
data class Initialization(
    val screenStyleName: String,
    val titleText: Int,
    val description: Int,
    val buttonText: Int,
    val bottomButtonViewState: BottomButtonViewState,
    val enableContinueButton: Boolean,
    val screenHeader: Int?,
    val showStepsLabel: Boolean
) : NavDestination
