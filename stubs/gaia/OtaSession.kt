// Stand-in for the Qualcomm GAIA library's OTA upgrade manager (outside code that no registry
// serves). It performs no upgrade: packets go to the device as the caller gives them, and the
// upgrade start (command 1600 with a file set) ends at once in the library's error callback
// (service message 7, type 3, UpgradeError EXCEPTION), which UpgradeActivity handles.
package app.gaia

import app.errors.UpgradeError
import com.qualcomm.qti.gaiacontrol.services.GAIAGATTBLEService
import java.io.File
import packet.GaiaCommandPacket

class OtaSession(private val service: GAIAGATTBLEService) {
    /** The upgrade the caller set up: its file, and whether it runs. */
    class UpgradeState {
        var file: File? = null
        var isBusy = false
    }

    /** The upgrade manager's step; 0 is idle. */
    class Manager {
        var state = 0

        fun reset() {
            state = 0
        }
    }

    val state = UpgradeState()
    val manager = Manager()
    var rwcpEnabled = false

    fun initialise() {
        state.isBusy = false
    }

    fun reset() {
        state.isBusy = false
        state.file = null
        manager.reset()
    }

    fun sendPacket(packet: GaiaCommandPacket) {
        if (packet.getCommand() == UPGRADE_CONNECT && state.file != null) {
            state.isBusy = false
            service.sendUpgradeMessage(3, UpgradeError(UpgradeError.EXCEPTION))
            return
        }
        service.sendData(packet.bytes)
    }

    /** The user's answer to a confirmation; without a running upgrade there is nothing to go on. */
    fun sendConfirmation(type: Int, accept: Boolean) {
        if (!accept) reset()
    }

    companion object {
        /** The command that starts an upgrade, as the app sends it. */
        const val UPGRADE_CONNECT = 1600
    }
}
