/*
 * Exposes one shared descriptor operation bound to the version-one firmware service,
 * characteristic and descriptor UUIDs.
 */
package app.firmware

import ble.model.DescriptorOperation
import java.util.UUID

class FirmwareServices(service: UUID, characteristic: UUID, descriptor: UUID) :
    DescriptorOperation(service, characteristic, descriptor) {
    companion object {
        val instance = FirmwareServices(
            SERVICE_FIRMWARE_V1,
            CHARACTERISTIC_FIRMWARE_V1,
            DESCRIPTOR_FIRMWARE_V1
        )
    }
}
