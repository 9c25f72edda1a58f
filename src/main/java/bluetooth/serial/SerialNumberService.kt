/*
 * Pairs the serial-number service UUID with its characteristic UUID as a CharacteristicOperation,
 * shared through one companion instance.
 */
package bluetooth.serial

import ble.model.CharacteristicOperation
import java.util.UUID

class SerialNumberService(serviceUuid: UUID, characteristicUuid: UUID) : CharacteristicOperation(serviceUuid, characteristicUuid) {


    companion object {
        val SERIAL_NUMBER_SERVICE = SerialNumberService(
            SERVICE_SERIAL_NUMBER,
            CHARACTERISTIC_SERIAL_NUMBER
        )
    }

}
