/*
 * Holds the UUIDs and byte payloads for the call center command channel, which the authenticator
 * entries reuse.
 */
package app.ble.gatt

import java.util.UUID

object GattUuids {

    val callCenterServiceUuid: UUID = UUID.fromString("00003c18-0000-1000-8000-00805f9b34fb")
    val callCenterCharacteristicUuid: UUID = UUID.fromString("00002fac-0000-1000-8000-00805f9b34fb")
    /**
     * Short UUID 2902 on the Bluetooth base UUID, the standard Client Characteristic Configuration
     * descriptor.
     */
    val DESCRIPTOR_CALL_CENTER = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * The enable and disable payloads share their first byte and differ only in the second.
     */
    val callCenterEnableValue = byteArrayOf(0x0B, 0x01)
    val callCenterDisableValue = byteArrayOf(0x0B, 0x00)

    val notificationEnableValue = byteArrayOf(0x01)

    // The authenticator (PIN lock) uses the same command channel.
    val SERVICE_AUTHENTICATOR: UUID = callCenterServiceUuid
    /**
     * These are the same values, so changing a call center UUID also changes the matching
     * authenticator UUID.
     */
    val CHARACTERISTIC_AUTHENTICATOR: UUID = callCenterCharacteristicUuid
    val DESCRIPTOR_AUTHENTICATOR: UUID = DESCRIPTOR_CALL_CENTER

}
