package events

/** State of the beacon tab: which screen it shows and the beacon's silent mode. */
data class BeaconTabState(
    val screen: Screen,
    val silentModeOn: Boolean = false,
    val silentModeActive: Boolean = false,
) {
    enum class Screen {
        SHOW_LOADER,
        SHOW_SCANNING,
        SHOW_SAVED_BEACON,
        SHOW_DISCONNECTING,
        SHOW_DISCONNECTED_SCREEN,
        SHOW_BEACON_NOT_FOUND,
        SHOW_NOT_PAIRED,
        SHOW_PAIRING_REQUIRED,
        SHOW_HELP_DIALOG,
        SHOW_LOG_DIALOG,
        SHOW_INFO_DIALOG,
    }

    companion object {
        val Default = BeaconTabState(Screen.SHOW_LOADER)
    }
}
