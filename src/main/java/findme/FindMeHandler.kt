package findme

import app.ble.device.BaseFeatureHandler
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.model.request
import rssi.RssiService

/**
 * The beacon tab's find-me mode: while it runs, the tab polls the link's signal strength to show
 * how near the beacon is. The beacon itself is sent nothing.
 */
class FindMeHandler(provider: BeaconStateProvider) : BaseFeatureHandler(provider) {

    var isFindingMe: Boolean = false
        private set

    fun startFindMe() {
        isFindingMe = true
    }

    fun stopFindMe() {
        isFindingMe = false
    }

    /** The current RSSI, or null while find-me is off, with no connector or with an empty reply. */
    suspend fun readRssi(): Int? {
        if (!isFindingMe) return null
        return bleConnector?.requestQueue?.request(RssiService.RSSI)?.firstOrNull()?.toInt()
    }

    override suspend fun onDisconnected() {
        isFindingMe = false
    }
}
