/*
 * Binds the battery service, characteristic and descriptor UUIDs into a DescriptorOperation, with
 * one shared instance in the companion.
 */
package battery.uuid

import ble.model.DescriptorOperation
import java.util.UUID

class BatteryWithDescriptor(
    serviceUUID: UUID,
    characteristicUUID: UUID,
    descriptorUUID: UUID,
  ) : DescriptorOperation(service = serviceUUID,
      characteristic = characteristicUUID,
      descriptor = descriptorUUID) {
  companion object {
    /**
     * The UUIDs are the same service and characteristic as batteryCharacteristic, plus the battery
     * descriptor. The field is exposed to Java as a static field.
     */
    @JvmField
    val batteryService = BatteryWithDescriptor(
      serviceUUID = BatteryUuids.SERVICE_BATTERY,
      characteristicUUID = BatteryUuids.CHARACTERISTIC_BATTERY,
      descriptorUUID = BatteryUuids.DESCRIPTOR_BATTERY,
    )
  }
}
