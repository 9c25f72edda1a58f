/*
 * Event carrying the new RxBleClient state, typed as a BlePermissionState.
 */
package app.ble.events

import com.polidea.rxandroidble2.RxBleClient

data class BluetoothStateChanged(val newState: RxBleClient.State) : BlePermissionState
