/*
 * Describes one fixed operation on the blinker characteristic: INSTANCE writes ENABLE_NOTIFY_VALUE
 * with the flag set to true.
 */
package app.blinker

import ble.model.DataOperation
import java.util.UUID

class BlinkerEnableNotify(
    serviceUuid: UUID,
    characteristicUuid: UUID,
    value: ByteArray,
    flag: Boolean,
) : DataOperation(serviceUuid, characteristicUuid, value, flag) {
    companion object {
        /**
         * Makes INSTANCE a static field that Java callers can reach directly.
         */
        @JvmField
        val INSTANCE = BlinkerEnableNotify(
            BlinkerUuids.SERVICE_BLINKER,
            BlinkerUuids.CHARACTERISTIC_BLINKER,
            BlinkerUuids.ENABLE_NOTIFY_VALUE,
            true,
        )
    }
}
