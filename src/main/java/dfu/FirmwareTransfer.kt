package dfu

import app.request.FirmwareRequest
import com.priveno.android.ui.firmwareUpdate.DeviceDataSender
import com.priveno.android.ui.firmwareUpdate.FirmwareUpdateViewModel

/**
 * A running V1 firmware transfer. The start command goes first; every reply of the beacon then
 * acknowledges the last write, and the next piece of the segments' bytes is written, until all of
 * [totalSize] is acknowledged. A write that fails is sent again through [sendCommand]
 * (BaseBleConnector posts an upload.FirmwareChunkTask with [payload]).
 */
class FirmwareTransfer : FirmwareRequest {
    var isActive = false
    var isStarted = false
    var listener: DeviceDataSender? = null
    var lastAck = -1
    @JvmField
    var progress = 0f

    private var image = ByteArray(0)
    private var totalSize = 0
    private var sent = 0

    override var payload: ByteArray = ByteArray(0)

    /** The segments' bytes, in file order, make up the image that is written. */
    fun setSegments(data: FirmwareData) {
        val segments = data.segments ?: emptyList<FirmwareSegment>()
        image = ByteArray(segments.sumOf { it.size })
        var offset = 0
        for (segment in segments) {
            System.arraycopy(segment.buffer, 0, image, offset, segment.size)
            offset += segment.size
        }
    }

    fun setTotalSize(size: Int) {
        totalSize = size
    }

    fun setSent(count: Int) {
        sent = count
    }

    override fun sendCommand(data: ByteArray) {
        payload = data
        listener?.sendDataToDevice(data)
    }

    /** A reply of the beacon: the last write is acknowledged, so the next piece goes out. */
    fun updateFileTransfer(viewModel: FirmwareUpdateViewModel, data: ByteArray) {
        if (!isActive || !isStarted) return
        lastAck++
        val end = minOf(sent, image.size)
        progress = if (totalSize > 0) end * 100f / totalSize else 100f
        if (end >= totalSize || end >= image.size) {
            progress = 100f
            isActive = false
            return
        }
        val next = image.copyOfRange(end, minOf(end + CHUNK_SIZE, image.size))
        sent = end + next.size
        sendCommand(next)
    }

    companion object {
        /** Bytes per write: the ATT payload of the default BLE MTU (23). */
        const val CHUNK_SIZE = 20

        /** Size of the last parsed segment, logged by the view model. */
        @JvmStatic
        var totalLength: Int = 0
    }
}
