package com.priveno.android.ble.features.firmwareUpdateV1

import app.firmware.FirmwareServices
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.ble.device.BaseFeatureHandler
import java.util.UUID

/**
 * Handles firmware update specific communication.
 *
 * This class manages:
 * - Subscribing to firmware update characteristics.
 * - Receiving raw data/responses from the firmware update service.
 */
internal class FirmwareUpdateV1HandlerImpl(
    beaconStateProvider: BeaconStateProvider
) : BaseFeatureHandler(
    beaconStateProvider = beaconStateProvider
) {

    // Flow to expose raw data received from firmware update characteristics.
    private val dataFlow = MutableSharedFlow<ByteArray>()
    val dataFlowView = dataFlow.asSharedFlow()

    override val characteristics = listOf(
        FirmwareServices.instance
    )

    override fun onDataReceived(data: ByteArray?, characteristic: UUID) {
        // Only non-empty payloads from the firmware update characteristic are forwarded. Null or
        // empty data and other characteristics are dropped.
        if (characteristic == FirmwareServices.instance.characteristic && data != null && data.isNotEmpty()) {
            // emit is a suspend call, so it is launched from the callback. With no replay, data
            // emitted while nothing collects is lost.
            withCoroutine {
                dataFlow.emit(data)
            }
        }
    }
}
