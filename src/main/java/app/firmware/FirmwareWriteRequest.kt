/*
 * Wraps a byte payload as a data operation on the version-one firmware characteristic and keeps
 * the originating request.
 */
package app.firmware

import app.request.FirmwareRequest
import ble.model.DataOperation

class FirmwareWriteRequest(val request: FirmwareRequest?, data: ByteArray) :
    DataOperation(
        SERVICE_FIRMWARE_V1,
        CHARACTERISTIC_FIRMWARE_V1,
        data,
        false
    )
