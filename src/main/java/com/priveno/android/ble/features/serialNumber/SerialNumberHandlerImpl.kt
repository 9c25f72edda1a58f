/*
 * Keeps the beacon's serial number in the state provider by decoding characteristic bytes as
 * UTF-8. This happens both for incoming notifications and for explicit reads through the
 * connector's request queue. refresh runs such a read and discards the result.
 */
package com.priveno.android.ble.features.serialNumber

import com.priveno.android.ble.model.request
import bluetooth.serial.CHARACTERISTIC_SERIAL_NUMBER
import bluetooth.serial.SerialNumberService
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import java.util.UUID
import app.ble.device.BaseFeatureHandler

class SerialNumberHandlerImpl(provider: BeaconStateProvider) : BaseFeatureHandler(provider) {

    suspend fun refresh() {
        getSerialNumber()
    }

    override fun onDataReceived(
        data: ByteArray?,
        characteristic: UUID
    ) {
        if (characteristic == CHARACTERISTIC_SERIAL_NUMBER) {
            data?.let {
                val serialNumber = it.toString(Charsets.UTF_8)

                withCoroutine {
                    beaconStateProvider.updateSerialNumber(serialNumber)
                }
            }
        }
    }

    suspend fun getSerialNumber(): String? {
        // With no connector or no response, the serial number is null, and that null is still
        // passed to the provider.
        val serialNumber = bleConnector?.let { bleConnector ->
            bleConnector.requestQueue.request(SerialNumberService.SERIAL_NUMBER_SERVICE)
                ?.toString(Charsets.UTF_8)
        }

        beaconStateProvider.updateSerialNumber(serialNumber)
        return serialNumber
    }
}
