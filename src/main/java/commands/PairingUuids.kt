package commands

import ble.model.DescriptorOperation

/** The notifications of the command channel, on which the beacon reports its pair status. */
object PairingUuids : DescriptorOperation(SERVICE_COMMAND, CHARACTERISTIC_COMMAND, DESCRIPTOR_COMMAND) {
    val statusCharacteristic = CHARACTERISTIC_COMMAND
}
