/*
 * Binds the silent-mode service and characteristic UUIDs to the COMMAND_TWO bytes as a
 * DataOperation, shared through one companion instance with the flag true.
 */
package bluetooth.silent

import ble.model.DataOperation
import java.util.UUID

class SilentModeCommandTwo(uuidService: UUID,
                           uuidChar: UUID,
                           data: ByteArray,
                           type: Boolean) : DataOperation(uuidService, uuidChar, data, type) {

    companion object {
        val command = SilentModeCommandTwo(
            SERVICE_SILENT_MODE,
            CHARACTERISTIC_SILENT_MODE,
            COMMAND_TWO, true
        )
    }
}
