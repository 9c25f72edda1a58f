package commands

import java.util.UUID

// The beacon's command channel (service 0x3C18, characteristic 0x2FAC, notified through the
// CCCD 0x2902), the one the blinker, call-centre and silent-mode commands use. Its status and
// pairing answers (0x81, 0x89) arrive as notifications on the same characteristic.
val SERVICE_COMMAND: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
val CHARACTERISTIC_COMMAND: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
val DESCRIPTOR_COMMAND: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
