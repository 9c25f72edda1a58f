package footstepsble

import ble.model.DataOperation
import commands.CHARACTERISTIC_COMMAND
import commands.SERVICE_COMMAND

/**
 * The footsteps enable write on the beacon's command channel. The beacon's own opcode for it is not in
 * this code, so the write carries no bytes.
 */
class FootstepsEnableRequest private constructor(data: ByteArray) :
    DataOperation(SERVICE_COMMAND, CHARACTERISTIC_COMMAND, data, false) {
    companion object {
        val instance = FootstepsEnableRequest(ByteArray(0))
    }
}
