/*
 * Everything the beacon tab reports to its view model: taps, permission results, Bluetooth adapter
 * and link changes, scan results, pairing status, beacon button presses and emergency state.
 * Events that carry data are data classes. Those with none are single objects, matched by
 * identity.
 */
package events

import android.bluetooth.BluetoothDevice
import ble.model.ConnectionState
import com.polidea.rxandroidble2.RxBleClient
import com.priveno.android.ble.features.button.model.BeaconButton
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.EmergencyState

/** What the beacon tab hands to BeaconTabViewModel.handleEvent. */
sealed class BeaconTabEvent {
    /**
     * Carries all three permission flags as they stood when connect was tapped.
     */
    data class ConnectButtonPressed(
        val hasBleScanPermission: Boolean,
        val hasBleConnectPermission: Boolean,
        val hasLocationPermission: Boolean,
    ) : BeaconTabEvent()

    /**
     * newState is RxAndroidBle's client state, such as READY or BLUETOOTH_NOT_ENABLED.
     */
    data class BluetoothStateChanged(val newState: RxBleClient.State) : BeaconTabEvent()

    /**
     * Each grant event carries only the permissions still to check, not the one just granted. Here
     * that is location; LocationPermissionGranted carries the two Bluetooth flags.
     */
    data class BluetoothPermissionGranted(val hasLocationPermission: Boolean) : BeaconTabEvent()

    data class LocationPermissionGranted(
        val hasBleScanPermission: Boolean,
        val hasBleConnectPermission: Boolean,
    ) : BeaconTabEvent()

    data class ConnectionStateChanged(val newState: ConnectionState) : BeaconTabEvent()

    /**
     * fromPairingRequest marks whether the device turned up during an explicit pairing request.
     */
    data class BluetoothDeviceFound(val device: BluetoothDevice, val fromPairingRequest: Boolean) : BeaconTabEvent()

    /** The find-beacon button. */
    object UiAction : BeaconTabEvent()

    object ShowSettingsRequested : BeaconTabEvent()

    data class BeaconPairingStateReceived(val pairStatus: PairStatus) : BeaconTabEvent()

    object SilentBeaconBonded : BeaconTabEvent()

    object DisconnectRequested : BeaconTabEvent()

    object FactoryResetRequested : BeaconTabEvent()

    object OpenSettingsRequested : BeaconTabEvent()

    object ToggleFindBeaconRequested : BeaconTabEvent()

    data class BeaconButtonPressed(val button: BeaconButton) : BeaconTabEvent()

    data class EmergencyStateChanged(val emergencyState: EmergencyState) : BeaconTabEvent()

    object StopBleScanRequested : BeaconTabEvent()

    object StopScanRequested : BeaconTabEvent()

    /** Repeats the removal or reset that waited behind the subscription dialog. */
    object RetryRequested : BeaconTabEvent()

    object DelayRequested : BeaconTabEvent()

    object ResetRequested : BeaconTabEvent()

    object ShowHelpDialog : BeaconTabEvent()

    object ShowLogDialog : BeaconTabEvent()

    object ShowInfoDialog : BeaconTabEvent()

    object TapRequested : BeaconTabEvent()

    object PairWithDeviceRequested : BeaconTabEvent()
}
