package com.priveno.android.ble.features.silentMode

import ble.model.BeaconState
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import java.util.UUID
import feature.BaseFeatureHandler

class SilentModeHandlerImpl(provider: BeaconStateProvider) : BaseFeatureHandler(provider) {

    override fun onDataReceived(
        data: ByteArray?,
        characteristic: UUID
    ) {
        // Any non-zero first byte counts as enabled, so 0x02 gives true. Null or empty data
        // returns before the provider is touched.
        val silentModeEnabled = data?.firstOrNull()?.let { it.toInt() != 0 } ?: return

        withCoroutine {
            beaconStateProvider.updateSilentMode(silentModeEnabled)
        }
    }

    override fun onDeviceStateChanged(
        oldState: BeaconState,
        newState: BeaconState
    ) {
        withCoroutine {
            sendSilentModeRequest()
        }
        withCoroutine {
            disableSilentModeIfNeeded(newState)
        }
    }

    suspend fun enableSilentMode() {
        TODO("Not yet implemented")
    }

    suspend fun disableSilentMode() {
        TODO("Not yet implemented")
    }

    suspend fun disableSilentModeIfNeeded(state: BeaconState?) {
        TODO("Not yet implemented")
    }

    suspend fun sendSilentModeRequest() {
        TODO("Not yet implemented")
    }
}
