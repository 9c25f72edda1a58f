package com.priveno.android.ble

import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.features.firmwareUpdateV1.FirmwareUpdateV1HandlerImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The beacon link as the V1 firmware update sees it: the current connector and the beacon's firmware replies. */
class DeviceLink(private val features: BleFeatureListProvider) {
    /** One reply on the V1 firmware characteristic. */
    class Notification(val data: ByteArray?)

    val connection: DeviceLink get() = this
    val state: DeviceLink get() = this

    /** The connector of the current link; null while disconnected. */
    val bleConnector: BaseBleConnector? get() = features.statusHandler.connector

    val notifications: Flow<Notification>
        get() = features.handlers.filterIsInstance<FirmwareUpdateV1HandlerImpl>().first()
            .dataFlowView.map { Notification(it) }
}
