/*
 * Supplies one shared descriptor operation that addresses the emergency descriptor, taking all
 * three UUIDs from EmergencyProfile.
 */
package app.emergency.ble

import ble.model.DescriptorOperation
import java.util.UUID

class EmergencyDescriptorCharacteristic(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    descriptorUuid: UUID
) : DescriptorOperation(serviceUuid, characteristicUuid, descriptorUuid) {

    companion object {
        /**
         * Built once with the companion; every caller shares this instance.
         */
        val EMERGENCY_DESCRIPTOR = EmergencyDescriptorCharacteristic(
            EmergencyProfile.SERVICE_EMERGENCY,
            EmergencyProfile.CHARACTERISTIC_EMERGENCY,
            EmergencyProfile.DESCRIPTOR_EMERGENCY
        )
    }
}
