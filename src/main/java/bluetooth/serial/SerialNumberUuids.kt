package bluetooth.serial

import java.util.UUID

// Bluetooth SIG Device Information service and its Serial Number String characteristic.
val SERVICE_SERIAL_NUMBER: UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb")
val CHARACTERISTIC_SERIAL_NUMBER: UUID = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb")
