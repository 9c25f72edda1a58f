package home

/**
 * State of HomeViewModel: what the view model emits ([hasState], [hasEffect]) and whether a
 * contact is in an emergency, which tints the contacts tab red.
 */
data class ViewModelOptions(
    val hasState: Boolean,
    val hasEffect: Boolean,
    val emergencyActive: Boolean = false,
)
