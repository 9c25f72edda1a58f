/*
 * Supplies one shared DataOperation for the emergency characteristic, carrying
 * EMERGENCY_VALUE_BYTES with enabled true.
 */
package app.emergency.ble

import ble.model.DataOperation
import java.util.UUID

class EmergencyValueCharacteristic(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    bytes: ByteArray,
    enabled: Boolean
) : DataOperation(serviceUuid, characteristicUuid, bytes, enabled) {

    companion object {
        /**
         * Uses the same service and characteristic UUIDs as EMERGENCY_NOTIFY; only the bytes
         * differ.
         */
        val EMERGENCY_VALUE = EmergencyValueCharacteristic(
            EmergencyProfile.SERVICE_EMERGENCY,
            EmergencyProfile.CHARACTERISTIC_EMERGENCY,
            EmergencyProfile.EMERGENCY_VALUE_BYTES,
            true
        )
    }
}
