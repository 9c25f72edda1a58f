package com.priveno.android.ble.features.firmwareVersion

import com.priveno.android.ble.model.request
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import firmwareversionble.FirmwareVersionCharacteristic
import firmwareversionble.FirmwareVersionRequest
import app.ble.device.BaseFeatureHandler
import java.util.UUID

/**
 * Handles firmware version specific communication.
 *
 * This class manages:
 * - Subscribing to firmware version characteristics.
 * - Receiving firmware version data from the beacon.
 * - Updating [BeaconStateProvider] with the latest firmware version.
 * - Requesting firmware version upon BLE connection.
 */
internal class FirmwareVersionHandlerImpl(
    beaconStateProvider: BeaconStateProvider
) : BaseFeatureHandler(
    beaconStateProvider = beaconStateProvider
) {

    /**
     * Fetched on every connection so the state provider holds the connected beacon's version.
     */
    override suspend fun onConnected() {
        getFirmwareVersion()
    }

    override fun onDataReceived(data: ByteArray?, characteristic: UUID) {
        if (characteristic == FirmwareVersionCharacteristic.uuid && data != null) {
            // Bytes are decoded as UTF-8 with no trimming, so any padding or terminator bytes stay
            // in the string.
            val version = String(data)
            withCoroutine {
                beaconStateProvider.updateFirmwareVersion(version)
            }
        }
    }

    /**
     * Requests the firmware version of the beacon.
     *
     * @return The firmware version string, or null if the request failed.
     */
    suspend fun getFirmwareVersion(): String? {
        val requestBytes = bleConnector?.requestQueue?.request(FirmwareVersionRequest.instance)
        // A missing connector, a missing executor or a null response all give null.
        val version = if (requestBytes != null) String(requestBytes) else null

        // Null is stored too, so a failed request clears any previously stored version.
        beaconStateProvider.updateFirmwareVersion(version)
        return version
    }

}
