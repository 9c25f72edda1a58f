package app.broadcast

import java.util.UUID

/**
 * One GATT target of the beacon: a characteristic under a service. requiresGatt tells the request
 * queue the operation needs a live GATT link. Equality is by identity unless a subclass says
 * otherwise (DescriptorOperation compares its UUIDs).
 */
open class CharacteristicData(
    val service: UUID,
    val characteristic: UUID,
    val requiresGatt: Boolean,
) {
    val serviceUuid: UUID get() = service
    val characteristicUuid: UUID get() = characteristic
}
