/*
 * Runs feature discovery and a few request exchanges with a Gaia device through the BLE service of
 * a firmware-update activity. Commands go out as GaiaCommandPacket through sendPacket, and
 * acknowledgements, send failures and incoming packets arrive through the overridden callbacks.
 * Acknowledged or failed feature commands raise discoveredCount until it matches the number
 * requested by requestFeatures, and commands 1600 and 1602 each send the next command in the chain
 * 1600, 1602, 1601. Flags in the shared pendingRequests map decide whether a reply schedules the
 * retry or timeout task on handler.
 */
package app.gaia

import android.os.Handler
import android.util.Log

import bytes.ByteReader

import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService

import packet.GaiaCommandPacket

import protocol.GaiaProtocolHandler

import androidx.collection.SimpleArrayMap

class GaiaFeatureHandler(val activity: FirmwareUpdateV2Activity) : GaiaProtocolHandler(4) {

    /**
     * The no-argument Handler binds to the creating thread's Looper, so this object must be built
     * on a thread that has one, and the delayed tasks run there.
     */
    val handler: Handler = Handler()


    /**
     * When the count equals expectedCount, onFeatureDiscovered logs the ready message and sets
     * expectedCount back to zero.
     */
    var discoveredCount: Int = 0
    var expectedCount: Int = 0

    val retryTask: DelayedTask = DelayedTask(this, 0)
    val timeoutTask: DelayedTask = DelayedTask(this, 1)

    /**
     * A feature command that could not be sent still counts toward the tally, the same as an
     * acknowledged one.
     */
    override fun onCommandNotSent(dataInfo: GaiaCommandPacket) {
        when (dataInfo.getCommand()) {
            647, 662, 661, 672, 660, 676, 677, 543, 1600, 1602, 1601 -> onFeatureDiscovered()
        }
    }

    override fun handleReceivedPacket(dataInfo: GaiaCommandPacket): Boolean {
        if (dataInfo.getCommand() == 16387) {
            if (dataInfo.payload.size < 1) {
                this.acknowledge(dataInfo, 5)
                return true
            }
            if (dataInfo.getEvent() == 9) {
                if (dataInfo.payload.size < 2) {
                    this.acknowledge(dataInfo, 5)
                    return true
                }
                this.acknowledge(dataInfo, 0)
                val command = dataInfo.payload[1].toInt()

                return true
            }
        }
        // Any other command, or 16387 with an event other than 9, returns false as unhandled.
        return false
    }


    override fun sendPacket(packet: ByteArray): Boolean {
        val service: GAIAGATTBLEService? = activity.bleService
        return service != null && service.sendData(packet)
    }


    override fun onSuccessfulAcknowledgement(dataInfo: GaiaCommandPacket) {

        handleFeatureCommand(dataInfo.getCommand())

        when (dataInfo.getCommand()) {

            647 -> {
                if (dataInfo.payload.size >= 2) {
                    val requestSize: Int = dataInfo.payload.get(1).toInt()
                }
            }

            // Each acknowledged step sends the next one, so an acknowledged 1600 leads to 1602 and
            // then 1601.
            1600 -> sendCommand(GaiaCommandPacket(1602, 4))

            1602 -> sendCommand(GaiaCommandPacket(1601, 4))

            769 -> {
                handleSyncResponse(dataInfo)
            }

            770 -> {
                val offset = 1
                if (dataInfo.payload.size >= 3) {
                    ByteReader.readFrom(offset, dataInfo.payload)
                    synchronized(pendingRequests) {
                        // The flag is set to false rather than removed, so a repeat
                        // acknowledgement does not post retryTask again until the flag is true
                        // once more.
                        if (pendingRequests.containsKey(offset) && pendingRequests.get(offset)!!) {
                            pendingRequests.put(offset, false)
                            handler.postDelayed(retryTask, 5000L)
                        }
                    }
                }
            }

            768 -> {
                if (dataInfo.payload.size >= 4) {
                    val requestSequence: Int = dataInfo.payload.get(1).toInt()
                    val bytesConsumed: Int = dataInfo.payload.get(2).toInt()
                    val time: Int = dataInfo.payload.get(3).toInt()
                }
            }
        }
    }

    override fun onUnsuccessfulAcknowledgement(dataInfo: GaiaCommandPacket) {
        val command: Int = dataInfo.getCommand()
        // With status 1, feature commands count as discovered and other commands are treated as
        // failed; any other status counts features, clears the request flag, and still advances
        // the 1600 chain.
        if (dataInfo.getStatus() != 1) {
            handleFeatureCommand(command)
            handleFailedRequest(command)
            when (command) {
                1600 -> sendCommand(GaiaCommandPacket(1602, 4))
                1602 -> sendCommand(GaiaCommandPacket(1601, 4))
            }
            return
        }
        when (command) {
            647, 662, 661, 672, 660, 676, 677, 543, 1600, 1602, 1601 -> onFeatureDiscovered()
            else -> handleFailedRequest(command)
        }
    }

    fun requestFeatures(vararg commands: Int) {
        // Adds to the expected tally before sending, so calls accumulate; e.g.
        // requestFeatures(647, 660) raises it by 2.
        expectedCount += commands.size
        for (command in commands) sendCommand(GaiaCommandPacket(command, 4))
    }

    fun sendRequest(request: Int) {
        when (request) {
            1 -> sendCommand(GaiaCommandPacket(770, 4))
            2 -> sendCommand(GaiaCommandPacket(769, 4))
            3 -> sendCommand(GaiaCommandPacket(768, 4))
            4 -> sendCommand(GaiaCommandPacket(647, 4))
        }
    }

    fun onFeatureDiscovered() {
        discoveredCount++
        if (discoveredCount == expectedCount) {
            Log.i("MainActivity", "App is ready to be used: all GAIA features have been discovered.")
            expectedCount = 0
        }
    }

    fun handleFeatureCommand(command: Int) {
        val activity: FirmwareUpdateV2Activity = activity
        when (command) {
            543, 647, 666, 672, 676, 677, 660, 661, 662 ->
                onFeatureDiscovered()

            1600, 1602 ->
                onFeatureDiscovered()

            // 1601 also sets restoredFeatures[4] to true before the refresh.
            1601 -> {
                onFeatureDiscovered()
                val selectVoiceAssistant = activity.restoredFeatures!!
                selectVoiceAssistant[4] = true
                activity.restoreGaiaFeatures()
            }
        }
    }

    fun handleFailedRequest(command: Int) {
        // Command 769 maps to key 2 and 770 to key 1, matching sendRequest(2) and sendRequest(1)
        // and the keys the acknowledgement handlers check.
        val type = 2
        val retry = 1
        when (command) {
            769 -> {
                synchronized(pendingRequests) {
                    // Removing the key, rather than setting it false, makes later acknowledgements
                    // of that command skip the delayed task until the key is added again.
                    if (pendingRequests.containsKey(type)) {
                        pendingRequests.remove(type)
                    }
                }
            }
            770 -> {
                synchronized(pendingRequests) {
                    if (pendingRequests.containsKey(retry)) {
                        pendingRequests.remove(retry)
                    }
                }
            }
        }
    }

    fun handleSyncResponse(dataInfo: GaiaCommandPacket) {
        if (dataInfo.payload.size >= 2) {
            val resultSync: Int = dataInfo.payload.get(1).toInt()
            synchronized(pendingRequests) {
                if (pendingRequests.containsKey(2) && pendingRequests.get(2)!!) {
                    pendingRequests.put(2, false)
                    handler.postDelayed(timeoutTask, 5000L)
                }
            }
        }
    }

    companion object {
        // Flags per request type (1, 2); a true flag arms the delayed task on the next successful reply.
        @JvmField
        val pendingRequests: SimpleArrayMap<Int, Boolean> = SimpleArrayMap(0)
    }
}
