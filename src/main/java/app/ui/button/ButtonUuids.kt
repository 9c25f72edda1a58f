package app.ui.button

import java.util.UUID

/** The beacon's button: it reports on the one command channel that the other features use (see BlinkerUuids). */
object ButtonUuids {
    val SERVICE_BUTTON: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_BUTTON: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
    val DESCRIPTOR_BUTTON: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
