package util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import ble.model.BleDevice
import com.priveno.android.model.beacon.BeaconVersion

/** Wraps a system Bluetooth device as the app's BleDevice of the given beacon version. */
object BleDeviceFactory {
    @SuppressLint("MissingPermission")
    fun toBleDevice(device: BluetoothDevice, version: BeaconVersion): BleDevice =
        BleDevice(device.name ?: "", device.address, version)
}
