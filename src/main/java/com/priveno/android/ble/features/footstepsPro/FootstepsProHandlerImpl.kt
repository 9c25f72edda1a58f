/*
 * Drives the footsteps feature for a beacon over BLE. On connect it sends a status request, and a
 * reply that starts with 0x92 and has 0x01 as its second byte restores footstep tracking through
 * the emergency handler. Once per connection, when the beacon is authenticated and its firmware is
 * supported, a state change launches a sync. The sync sends an enable or a disable request, chosen
 * by the toggle holder's second flag. The promptShown field holds that once-per-connection guard
 * between state callbacks.
 */
package com.priveno.android.ble.features.footstepsPro

import com.priveno.android.ble.model.request
import footstepsble.FootstepsCharacteristic
import footstepsble.FootstepsDisableRequest
import footstepsble.FootstepsEnableRequest
import footstepsble.FootstepsStatusRequest
import dagger.Lazy
import app.state.ToggleStateHolder
import ble.model.BeaconState
import ble.model.ConnectionState
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.extensions.withCoroutine
import com.priveno.android.utils.EmergencyHandler
import app.ble.device.BaseFeatureHandler
import java.util.UUID

/**
 * Handles footsteps specific communication and logic.
 *
 */
internal class FootstepsProHandlerImpl(
    private val settingsProvider: Lazy<EmergencyHandler>,
    private val featureFlagProvider : Lazy<ToggleStateHolder>,
    beaconStateProvider: BeaconStateProvider
) : BaseFeatureHandler(
    beaconStateProvider = beaconStateProvider
) {
    override val characteristics = listOf(
        FootstepsCharacteristic.instance
    )

    private var promptShown = false

    override suspend fun onConnected() {
        // Send initial status request
        bleConnector?.requestQueue?.request(FootstepsStatusRequest.instance)
    }

    /**
     * Checks if the current version supports footsteps.
     */
    private fun BeaconState.isSupportedVersion(): Boolean {
        // Dots are stripped and the rest is parsed as an integer, so "1.02.15" becomes 10215 and
        // qualifies; a null or non-numeric version returns false.
        val version = firmwareVersion?.replace(".", "")?.toIntOrNull() ?: return false
        return isAuthenticated && version >= 10215 //Footsteps are supported from version 10215 inclusive
    }

    override fun onDataReceived(data: ByteArray?, characteristic: UUID) {
        if (characteristic == FootstepsCharacteristic.instance.uuid && data != null && data.isNotEmpty()) {
            when (data[0]) {
                0x92.toByte() -> {
                    // Only replies of at least three bytes are acted on, and tracking restarts
                    // only when byte 1 equals 0x01.
                    if (data.size > 2) {
                        if (data[1].toInt() == 0x01) {
                            (settingsProvider.get() as EmergencyHandler).startFootstepTracking(bleSwitchUsed = false, restored = true)
                        }
                    }
                }
            }
        }
    }

    override fun onDeviceStateChanged(previous: BeaconState, current: BeaconState) {

        // The flag is set before the coroutine launches, so later state changes in the same
        // connection don't start another sync.
        if(!promptShown && current.isSupportedVersion()) {
            promptShown = true
            withCoroutine {
                syncFootstepsMode()
            }
        }

        // Any state other than connected clears the guard, so the next connection syncs again.
        if (current.connectionState != ConnectionState.CONNECTED) {
            promptShown = false
        }

    }

    suspend fun syncFootstepsMode() {
        val isConnected = beaconStateProvider.isConnected
        if (!isConnected) return

        val currentState = beaconStateProvider.currentState()

        // This is checked again because the state may change between launch and run; an
        // unsupported version sends nothing.
        if (currentState.isSupportedVersion()) {
            if(((featureFlagProvider.get() as ToggleStateHolder).secondFlag.value)){
                bleConnector?.requestQueue?.request(FootstepsEnableRequest.instance)
            }else{
                bleConnector?.requestQueue?.request(FootstepsDisableRequest.instance)
            }
        }
    }
}
