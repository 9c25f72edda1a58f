/*
 * Binds the silent-mode service and characteristic UUIDs to the COMMAND_THREE bytes as a
 * DataOperation, exposed as a single companion instance with the flag true.
 */
package bluetooth.silent

import ble.model.DataOperation
import java.util.UUID

class SilentModeCommandThree(uuidService: UUID,
                             uuidChar: UUID,
                             data: ByteArray,
                             type: Boolean) : DataOperation(uuidService, uuidChar, data, type) {

    companion object {
        val command = SilentModeCommandThree(
            SERVICE_SILENT_MODE,
            CHARACTERISTIC_SILENT_MODE,
            COMMAND_THREE, true
        )
    }
}
