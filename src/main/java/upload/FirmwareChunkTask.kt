package upload

import app.request.FirmwareRequest

/** Posted to the main looper when a firmware write failed; kind 1 sends the same chunk again. */
class FirmwareChunkTask(
    private val request: FirmwareRequest,
    private val payload: ByteArray,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 1) request.sendCommand(payload)
    }
}
