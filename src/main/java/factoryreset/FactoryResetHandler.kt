package factoryreset

import app.ble.device.BaseFeatureHandler
import com.priveno.android.ble.BeaconStateProvider

/**
 * Resets the app's side of the pairing: the connector forgets the saved beacon and its password
 * and drops the link without reconnecting.
 */
class FactoryResetHandler(provider: BeaconStateProvider) : BaseFeatureHandler(provider) {

    suspend fun reset() {
        connector?.forgetAndDisconnect()
    }
}
