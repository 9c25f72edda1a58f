/*
 * Names the blinker service, characteristic and descriptor as a DescriptorOperation, shared
 * through one INSTANCE built from the constants in BlinkerUuids.
 */
package app.blinker

import ble.model.DescriptorOperation
import java.util.UUID

class BlinkerServiceInfo(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    descriptorUuid: UUID,
) : DescriptorOperation(serviceUuid, characteristicUuid, descriptorUuid) {
    companion object {
        @JvmField
        val INSTANCE = BlinkerServiceInfo(
            BlinkerUuids.SERVICE_BLINKER,
            BlinkerUuids.CHARACTERISTIC_BLINKER,
            BlinkerUuids.DESCRIPTOR_BLINKER,
        )
    }
}
