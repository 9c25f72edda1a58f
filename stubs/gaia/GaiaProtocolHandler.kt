// Stand-in for the Qualcomm GAIA library's protocol manager (outside code that no registry serves).
// It frames and parses no bytes. sendCommand hands the packet's own bytes to sendPacket, or reports
// onCommandNotSent when that fails. onDataReceived takes each received block as the answer to the
// oldest command still waiting, with the received bytes as its payload and status 0 (success);
// a block that no command waits for is offered to handleReceivedPacket with command 0.
package protocol

import packet.GaiaCommandPacket

abstract class GaiaProtocolHandler(val transport: Int) {
    private val waiting = ArrayDeque<GaiaCommandPacket>()

    abstract fun sendPacket(packet: ByteArray): Boolean

    abstract fun handleReceivedPacket(dataInfo: GaiaCommandPacket): Boolean

    abstract fun onSuccessfulAcknowledgement(dataInfo: GaiaCommandPacket)

    abstract fun onUnsuccessfulAcknowledgement(dataInfo: GaiaCommandPacket)

    abstract fun onCommandNotSent(dataInfo: GaiaCommandPacket)

    fun sendCommand(packet: GaiaCommandPacket) {
        if (sendPacket(packet.bytes)) {
            synchronized(waiting) { waiting.addLast(packet) }
        } else {
            onCommandNotSent(packet)
        }
    }

    /** Answers a packet of the device with [status], the one byte the caller gives. */
    fun acknowledge(packet: GaiaCommandPacket, status: Int) {
        sendPacket(byteArrayOf(status.toByte()))
    }

    fun onDataReceived(data: ByteArray?) {
        if (data == null) return
        val sent = synchronized(waiting) { waiting.removeFirstOrNull() }
        if (sent == null) {
            handleReceivedPacket(GaiaCommandPacket(0, data))
            return
        }
        val answer = GaiaCommandPacket(sent.getCommand(), data)
        if (answer.getStatus() == 0) onSuccessfulAcknowledgement(answer) else onUnsuccessfulAcknowledgement(answer)
    }
}
