package ble.operations

import app.broadcast.CharacteristicData
import java.util.UUID

/**
 * An operation answered with a single number (such as an RSSI read), which the request queue
 * hands back as a one-byte array.
 */
abstract class ByteOperation(
    service: UUID,
    characteristic: UUID,
) : CharacteristicData(service, characteristic, true)
