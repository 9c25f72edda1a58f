/*
 * Describes one fixed operation on the blinker characteristic: INSTANCE writes
 * DISABLE_NOTIFY_VALUE with the flag set to true.
 */
package app.blinker

import ble.model.DataOperation
import java.util.UUID

class BlinkerDisableNotify(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    value: ByteArray,
    flag: Boolean,
) : DataOperation(serviceUuid, characteristicUuid, value, flag) {
    companion object {
        /**
         * Makes INSTANCE a static field that Java callers can reach without the Companion.
         */
        @JvmField
        val INSTANCE = BlinkerDisableNotify(
            BlinkerUuids.SERVICE_BLINKER,
            BlinkerUuids.CHARACTERISTIC_BLINKER,
            BlinkerUuids.DISABLE_NOTIFY_VALUE,
            true,
        )
    }
}
