/*
 * Reads of Device Information characteristics; MODEL_NUMBER is the ready-made read of the model
 * number string.
 */
package gatt

import ble.model.CharacteristicOperation
import ble.model.DeviceInfoUuids
import java.util.UUID

/** A read of a Device Information characteristic. */
class BeaconCharacteristic(characteristic: UUID) :
    CharacteristicOperation(DeviceInfoUuids.deviceInfoService, characteristic) {
    companion object {
        val MODEL_NUMBER = BeaconCharacteristic(BeaconUuids.MODEL_NUMBER)
    }
}
