/*
 * Wraps a service, a characteristic and a descriptor UUID in a DescriptorOperation, and offers a
 * shared default built from ButtonUuids.
 */
package app.ui.button

import ble.model.DescriptorOperation
import java.util.UUID

class ButtonProfile(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    descriptorUuid: UUID
) : DescriptorOperation(
    service = serviceUuid,
    characteristic = characteristicUuid,
    descriptor = descriptorUuid,
) {
    companion object {
        /**
         * Created once, together with the companion object, and the same instance is shared by
         * every caller.
         */
        val DEFAULT = ButtonProfile(
            serviceUuid = ButtonUuids.SERVICE_BUTTON,
            characteristicUuid = ButtonUuids.CHARACTERISTIC_BUTTON,
            descriptorUuid = ButtonUuids.DESCRIPTOR_BUTTON
        )
    }
}
