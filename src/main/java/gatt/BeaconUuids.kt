package gatt

import java.util.UUID

/** The Device Information service's Model Number String (Bluetooth SIG 0x2A24). */
object BeaconUuids {
    val MODEL_NUMBER: UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb")
}
