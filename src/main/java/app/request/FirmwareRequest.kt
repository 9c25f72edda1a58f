package app.request

/** A running v1 firmware transfer: the chunk it is sending and the way it sends a command. */
interface FirmwareRequest {
    val payload: ByteArray

    fun sendCommand(data: ByteArray)
}
