// Stand-in for the Qualcomm GAIA library's queued GATT request (outside code that no registry
// serves): what the caller gives, kept as given. Type 8 asks for an MTU of [value].
package app.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

class GattRequest(
    val type: Int,
    val characteristic: BluetoothGattCharacteristic?,
    val descriptor: BluetoothGattDescriptor?,
    val data: ByteArray?,
    val flag: Boolean,
    val value: Int,
) {
    companion object {
        const val REQUEST_MTU = 8
    }
}
