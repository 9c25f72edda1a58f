package bluetooth.silent

import java.util.UUID

// Silent mode goes over the beacon's command channel (service 0x3C18, characteristic 0x2FAC, the
// one the blinker and call-centre commands use). The beacon answers a status request with
// 0x91 followed by 01 (on) or 00 (off).
val SERVICE_SILENT_MODE: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
val CHARACTERISTIC_SILENT_MODE: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
val DESCRIPTOR_SILENT_MODE: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

/** Asks for the silent mode status. */
val COMMAND_ONE: ByteArray = byteArrayOf(0x11)

/** Turns silent mode on. */
val COMMAND_TWO: ByteArray = byteArrayOf(0x12, 0x01)

/** Turns silent mode off. */
val COMMAND_THREE: ByteArray = byteArrayOf(0x12, 0x00)
