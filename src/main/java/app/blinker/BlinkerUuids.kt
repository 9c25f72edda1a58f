/*
 * Holds the constants shared by the three blinker operations: the target UUIDs and the two
 * payloads.
 */
package app.blinker

import java.util.UUID

object BlinkerUuids {
    val SERVICE_BLINKER: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
    val CHARACTERISTIC_BLINKER: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
    val DESCRIPTOR_BLINKER: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * The two payloads differ only in their second byte, 1 to enable and 0 to disable.
     */
    val ENABLE_NOTIFY_VALUE: ByteArray = byteArrayOf(0xA1.toByte(), 0x01.toByte())
    val DISABLE_NOTIFY_VALUE: ByteArray = byteArrayOf(0xA1.toByte(), 0x00.toByte())
}
