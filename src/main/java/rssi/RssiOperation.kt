package rssi

import ble.operations.ByteOperation
import java.util.UUID

/**
 * The remote RSSI read. It reads no characteristic: its UUID only tags the reading when the
 * connector hands it to the feature handlers.
 */
object RssiOperation : ByteOperation(UUID(0L, 0L), UUID(0L, 0L)) {
    val uuid: UUID get() = characteristic
}

object RssiService {
    val RSSI = RssiOperation
}
