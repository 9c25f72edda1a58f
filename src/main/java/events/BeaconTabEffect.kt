package events

/** One-off effects of the beacon tab. */
sealed class BeaconTabEffect {
    object PairingStarted : BeaconTabEffect()
    object PairingComplete : BeaconTabEffect()
    object PairingFailed : BeaconTabEffect()
    object DiscoveryStarted : BeaconTabEffect()
    object TrackingBlocked : BeaconTabEffect()
    object EmergencyBlocked : BeaconTabEffect()
    object FindBeaconAction : BeaconTabEffect()
    object FindBeaconOff : BeaconTabEffect()
    object FindBeaconStarted : BeaconTabEffect()
    object SettingsScreen : BeaconTabEffect()
    object ButtonFirst : BeaconTabEffect()
    object ButtonSecond : BeaconTabEffect()
    object EmergencyScreen : BeaconTabEffect()
    object SafeScreen : BeaconTabEffect()
    object ResetDone : BeaconTabEffect()
    object TapAction : BeaconTabEffect()
    object BluetoothNotAvailable : BeaconTabEffect()
    object RequestLocationPermission : BeaconTabEffect()
    object RequestEnableBluetooth : BeaconTabEffect()
    object RequestEnableLocation : BeaconTabEffect()
    object RequestPermissions : BeaconTabEffect()
    object OpenBluetoothSettings : BeaconTabEffect()
    object OpenLocationSettings : BeaconTabEffect()
    object ShowTrialPopup : BeaconTabEffect()

    /** Asks to confirm removing or resetting a beacon while a subscription is active. */
    data class ShowActiveSubscriptionDialog(val confirmRequired: Boolean = true) : BeaconTabEffect()

    /** The beacon was removed; [factoryReset] when it was reset to factory settings. */
    data class BeaconRemoved(val factoryReset: Boolean) : BeaconTabEffect()

    /** Redraws the find-beacon view: whether it runs, the last RSSI, and the blink phase. */
    data class UpdateFindBeaconView(val finding: Boolean, val rssi: Int?, val blink: Boolean) : BeaconTabEffect()
}
