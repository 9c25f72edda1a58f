package footstepsble

import ble.model.DescriptorOperation
import commands.CHARACTERISTIC_COMMAND
import commands.DESCRIPTOR_COMMAND
import commands.SERVICE_COMMAND
import java.util.UUID

/** Footsteps on the beacon's command channel: its status answers (0x92) arrive as notifications there. */
class FootstepsCharacteristic(service: UUID, characteristic: UUID, descriptor: UUID) :
    DescriptorOperation(service, characteristic, descriptor) {
    val uuid: UUID get() = characteristic

    companion object {
        val instance = FootstepsCharacteristic(SERVICE_COMMAND, CHARACTERISTIC_COMMAND, DESCRIPTOR_COMMAND)
    }
}
