// Stand-in for the Qualcomm GAIA library's command packet (outside code that no registry serves).
// It builds and parses no frame: a packet is the command the caller names, the payload it gives
// and, for an answer, its status; bytes are the payload as given.
package packet

class GaiaCommandPacket(private val command: Int, val payload: ByteArray, private val status: Int = 0) {
    /** A packet with no payload; [vendor] is kept as given. */
    constructor(command: Int, vendor: Int) : this(command, ByteArray(0)) {
        this.vendor = vendor
    }

    var vendor: Int = 0
        private set

    val bytes: ByteArray get() = payload

    fun getCommand(): Int = command

    fun getStatus(): Int = status

    /** The event of a notification: its first payload byte, or -1 without payload. */
    fun getEvent(): Int = if (payload.isNotEmpty()) payload[0].toInt() and 0xFF else -1
}
