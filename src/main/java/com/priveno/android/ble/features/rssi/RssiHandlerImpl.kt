/*
 * Reads RSSI as the first byte of the characteristic's value, as a signed Int: notifications push
 * it to the state provider, while getRssi returns a queued read.
 */
package com.priveno.android.ble.features.rssi

import com.priveno.android.ble.model.request
import rssi.RssiService
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import java.util.UUID
import app.ble.device.BaseFeatureHandler

class RssiHandlerImpl(provider: BeaconStateProvider) : BaseFeatureHandler(provider) {

    override fun onDataReceived(
        data: ByteArray?,
        characteristic: UUID
    ) {
        if (characteristic == RssiService.RSSI.uuid) {
            // Byte.toInt keeps the sign, so byte 0xC5 gives -59; null or empty data is ignored.
            data?.firstOrNull()?.toInt()?.let { rssi ->
                withCoroutine {
                    beaconStateProvider.updateRssi(rssi)
                }
            }
        }
    }

    suspend fun getRssi(): Int? {
        return bleConnector?.requestQueue?.request(RssiService.RSSI)?.firstOrNull()?.toInt()
    }
}
