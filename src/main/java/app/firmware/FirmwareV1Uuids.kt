package app.firmware

import java.util.UUID

// The V1 firmware update goes over the beacon's command channel (service 0x3C18, characteristic
// 0x2FAC) with its notification descriptor.
val SERVICE_FIRMWARE_V1: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
val CHARACTERISTIC_FIRMWARE_V1: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
val DESCRIPTOR_FIRMWARE_V1: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
