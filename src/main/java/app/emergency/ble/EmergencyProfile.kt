package app.emergency.ble

import java.util.UUID

/**
 * The beacon's emergency channel: the command service 0x3C18 and characteristic 0x2FAC, whose
 * notifications carry the button events (0x87 SOS, 0x84 emergency event, 0xA0-0xA2).
 */
object EmergencyProfile {
    val SERVICE_EMERGENCY: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_EMERGENCY: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
    val DESCRIPTOR_EMERGENCY: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** Tells the beacon that the app is in emergency; the value bytes tell it the emergency ended. */
    val EMERGENCY_NOTIFY_BYTES: ByteArray = byteArrayOf(0x04, 0x01)
    val EMERGENCY_VALUE_BYTES: ByteArray = byteArrayOf(0x04, 0x00)
}
