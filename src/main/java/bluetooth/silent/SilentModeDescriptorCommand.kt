/*
 * Names the silent-mode service, characteristic and descriptor UUIDs together as a
 * DescriptorOperation, exposed as one shared companion instance.
 */
package bluetooth.silent

import ble.model.DescriptorOperation
import java.util.UUID

class SilentModeDescriptorCommand(uuidService: UUID, uuidChar: UUID, uuidDec : UUID) : DescriptorOperation(uuidService,uuidChar, uuidDec) {
    companion object {
        val command = SilentModeDescriptorCommand(
            SERVICE_SILENT_MODE, CHARACTERISTIC_SILENT_MODE,
            DESCRIPTOR_SILENT_MODE
        )

    }
}
