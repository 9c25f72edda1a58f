/*
 * Event carrying a pressed BeaconButton, typed as a BlePermissionState.
 */
package app.ble.events

import com.priveno.android.ble.features.button.model.BeaconButton

data class BeaconButtonPressed(val button: BeaconButton) : BlePermissionState
