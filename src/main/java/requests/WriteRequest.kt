package requests

import ble.model.DataOperation
import java.util.UUID

/** A write of [data] to a characteristic. */
class WriteRequest(service: UUID, characteristic: UUID, data: ByteArray, requiresGatt: Boolean) :
    DataOperation(service, characteristic, data, requiresGatt)
