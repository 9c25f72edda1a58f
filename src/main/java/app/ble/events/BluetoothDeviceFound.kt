/*
 * Event carrying a discovered BluetoothDevice and a fromPairingRequest flag, typed as a
 * BlePermissionState.
 */
package app.ble.events

import android.bluetooth.BluetoothDevice

data class BluetoothDeviceFound(val device: BluetoothDevice, val fromPairingRequest: Boolean) : BlePermissionState
