package home

/** One-off effects of the home screen. */
sealed interface HomeEffect {
    /** Opens the settings. */
    object NavigateEvent : HomeEffect

    /** Asks to confirm while the home screen is still loading. */
    object ShowLoadingEvent : HomeEffect

    /** Shows the settings badge when the profile needs an update. */
    data class SettingsIconState(val visible: Boolean) : HomeEffect
}
