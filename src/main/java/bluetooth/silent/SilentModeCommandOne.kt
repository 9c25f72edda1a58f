/*
 * Binds the silent-mode service and characteristic UUIDs to the COMMAND_ONE bytes as a
 * DataOperation, shared through one companion instance with the flag true.
 */
package bluetooth.silent

import ble.model.DataOperation
import java.util.UUID

class SilentModeCommandOne(uuidService: UUID,
                           uuidChar: UUID,
                           data: ByteArray,
                           type: Boolean) : DataOperation(uuidService, uuidChar, data, type) {

    companion object {
        val command = SilentModeCommandOne(
            SERVICE_SILENT_MODE,
            CHARACTERISTIC_SILENT_MODE,
            COMMAND_ONE, true
        )
    }
}
