/*
 * Defines a descriptor operation type whose companion holds a shared instance.
 */
package app.ble.gatt

import ble.model.DescriptorOperation
import java.util.UUID

class CallCenterDescriptor(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    descriptorUuid: UUID
) : DescriptorOperation(serviceUuid, characteristicUuid, descriptorUuid) {

    companion object {
        /**
         * Built from the call center service, characteristic and descriptor UUIDs in GattUuids.
         */
        val INSTANCE_DESCRIPTOR = CallCenterDescriptor(
            GattUuids.callCenterServiceUuid,
            GattUuids.callCenterCharacteristicUuid,
            GattUuids.DESCRIPTOR_CALL_CENTER
        )
    }
}
