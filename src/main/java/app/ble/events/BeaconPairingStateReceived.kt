/*
 * Event carrying a received beacon PairStatus, typed as a BlePermissionState.
 */
package app.ble.events

import com.priveno.android.ble.features.pairing.model.PairStatus

data class BeaconPairingStateReceived(val pairStatus: PairStatus): BlePermissionState
