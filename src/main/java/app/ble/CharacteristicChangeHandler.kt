/*
 * Turns successful characteristic reads into characteristic-data notifications through the base
 * connector, tagging each one with a fresh random UUID next to the characteristic's own UUID.
 */
package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import app.broadcast.CharacteristicData
import com.priveno.android.ble.BaseBleConnector
import app.storage.AppPreferences
import com.priveno.android.ble.features.BleFeatureListProvider
import java.util.UUID

class CharacteristicChangeHandler(
    context: Context,
    callback: ContactListCallback,
    preferences: AppPreferences,
    featureListProvider: BleFeatureListProvider
) : BaseBleConnector(context, callback, preferences, featureListProvider) {

    override fun onReadComplete(
        characteristic: BluetoothGattCharacteristic?,
        status: Int,
        value: ByteArray?
    ) {
        // A failed status or a null characteristic drops the read silently; a null value leaves
        // the whole method at the return below without notifying.
        if (characteristic != null && status == BluetoothGatt.GATT_SUCCESS) {
            notifyCharacteristicData(
                value ?: return,
                CharacteristicData(UUID.randomUUID(), characteristic.uuid, true)
            )
        }
    }
}
