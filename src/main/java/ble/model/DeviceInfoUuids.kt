package ble.model

import java.util.UUID

object DeviceInfoUuids {
    // Bluetooth SIG Device Information service
    @JvmField
    val deviceInfoService: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
}
