/*
 * Binds the authenticator service, characteristic and descriptor UUIDs from GattUuids into one
 * DescriptorOperation, kept as a single shared instance.
 */
package bluetooth

import app.ble.gatt.GattUuids
import ble.model.DescriptorOperation
import java.util.UUID

class GattAuthenticators(
    service: UUID,
    characteristic: UUID,
    descriptor: UUID
) : DescriptorOperation(service, characteristic, descriptor) {
    companion object {
        @JvmField
        val authenticators = GattAuthenticators(
            service = GattUuids.SERVICE_AUTHENTICATOR,
            characteristic = GattUuids.CHARACTERISTIC_AUTHENTICATOR,
            descriptor = GattUuids.DESCRIPTOR_AUTHENTICATOR
        )
    }
}
