/*
 * Binds the battery service UUID and battery characteristic UUID into a CharacteristicOperation,
 * with one shared instance kept in the companion.
 */
package battery.uuid

import ble.model.CharacteristicOperation
import java.util.UUID

class BatteryWithCharacteristic(
  serviceUUID: UUID,
  characteristicUUID: UUID
):
  CharacteristicOperation(service = serviceUUID, characteristic = characteristicUUID){

  companion object {
    @JvmField
    val batteryCharacteristic = BatteryWithCharacteristic(
      serviceUUID = BatteryUuids.SERVICE_BATTERY, // Battery Service
      characteristicUUID = BatteryUuids.CHARACTERISTIC_BATTERY
    )
  }
}
