package requests

import app.firmware.CHARACTERISTIC_FIRMWARE_V1
import app.firmware.SERVICE_FIRMWARE_V1
import ble.model.DataOperation

/**
 * The reset write that the V1 firmware screen sends before the beacon is forgotten. The beacon's
 * own reset opcode is not in this code, so the write carries no bytes.
 */
class ResetRequest private constructor(data: ByteArray) :
    DataOperation(SERVICE_FIRMWARE_V1, CHARACTERISTIC_FIRMWARE_V1, data, false) {
    companion object {
        @JvmField
        val RESET = ResetRequest(ByteArray(0))
    }
}
