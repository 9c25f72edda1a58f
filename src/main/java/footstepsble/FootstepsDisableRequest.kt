package footstepsble

import ble.model.DataOperation
import commands.CHARACTERISTIC_COMMAND
import commands.SERVICE_COMMAND

/**
 * The footsteps disable write on the beacon's command channel. The beacon's own opcode for it is not in
 * this code, so the write carries no bytes.
 */
class FootstepsDisableRequest private constructor(data: ByteArray) :
    DataOperation(SERVICE_COMMAND, CHARACTERISTIC_COMMAND, data, false) {
    companion object {
        val instance = FootstepsDisableRequest(ByteArray(0))
    }
}
