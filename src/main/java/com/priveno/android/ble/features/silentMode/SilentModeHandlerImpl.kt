/*
 * Tracks and changes the beacon's silent mode, and keeps in preferences whether it should be
 * switched off. Responses on the descriptor characteristic that start with the response prefix
 * store the reported flag and pass it to the state provider. State changes send
 * SilentModeCommandOne when firmware and authentication allow. Until settled, they also try to
 * disable silent mode once the beacon is paired and connected. Each command method checks
 * isVersionSupported before sending.
 */
package com.priveno.android.ble.features.silentMode

import app.ble.device.BaseFeatureHandler
import app.broadcast.CharacteristicData
import app.storage.AppPreferences
import bluetooth.silent.SilentModeCommandOne
import bluetooth.silent.SilentModeCommandThree
import bluetooth.silent.SilentModeCommandTwo
import bluetooth.silent.SilentModeDescriptorCommand
import ble.model.BeaconState
import ble.model.ConnectionState
import com.priveno.android.ble.BeaconStateProvider
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.extensions.withCoroutine
import java.util.UUID

/** The name the DI (ServiceProvider) builds this handler under. */
typealias SilentModeHandler = SilentModeHandlerImpl

class SilentModeHandlerImpl(
    private val preferences: AppPreferences,
    stateProvider: BeaconStateProvider,
) : BaseFeatureHandler(stateProvider) {

    /**
     * Set when a supported state first sends SilentModeCommandOne, and cleared on any state that
     * is not CONNECTED, so the command is sent again after a reconnect.
     */
    private var eligibleForSilentMode = false
    /**
     * Starts settled unless the stored flag asks for a disable; it becomes true only after
     * disableSilentModeIfNeeded sends that disable.
     */
    private var silentModeSettled = !preferences.
        getBoolean(KEY_SHOULD_DISABLE_SILENT_MODE, false)

    override val characteristics = listOf(SilentModeDescriptorCommand.command)

    override fun onDataReceived(
        data: ByteArray?,
        characteristic: UUID
    ) {
        when (characteristic) {
            SilentModeDescriptorCommand.command.characteristic -> {
                if (data == null || data.isEmpty()) return
                when (data.first()) {
                    SILENT_MODE_RESPONSE_PREFIX -> {
                        // A one-byte response counts as false; only a second byte equal to 1 means
                        // enabled.
                        val enabled = data.size >= 2 && data[1] == DATA_TRUE
                        withCoroutine {
                            // Storing the reported mode under this key makes a beacon seen in
                            // silent mode a target for disableSilentModeIfNeeded.
                            preferences.putBoolean(KEY_SHOULD_DISABLE_SILENT_MODE, enabled)
                        }
                        // The provider keeps the reported mode for the beacon tab.
                        withCoroutine {
                            beaconStateProvider.updateIsInSilentMode(enabled)
                        }
                    }
                }
            }

        }
    }

    override fun onDeviceStateChanged(previous: BeaconState, state: BeaconState) {
        if (!eligibleForSilentMode && isVersionSupported(state)) {
            eligibleForSilentMode = true
            withCoroutine { sendSilentModeRequest() }
        }
        // Runs after the send above, so a supported but disconnected state still sends the command
        // and then rearms it.
        if (state.connectionState != ConnectionState.CONNECTED) {
            eligibleForSilentMode = false
        }
        if (!silentModeSettled) withCoroutine { disableSilentModeIfNeeded(state) }
    }

    suspend fun disableSilentModeIfNeeded(state: BeaconState) {
        val shouldDisable = preferences.getBoolean(KEY_SHOULD_DISABLE_SILENT_MODE, false)
        // The version check uses the provider's current state, while pairing and connection come
        // from the passed state.
        if (shouldDisable &&
            isVersionSupported(stateProvider.currentState()) &&
            state.isPaired == PairStatus.Paired &&
            state.connectionState == ConnectionState.CONNECTED
        ) {
            // The flag is cleared before sending, so later state changes do not repeat the
            // disable.
            preferences.putBoolean(KEY_SHOULD_DISABLE_SILENT_MODE, false)
            disableSilentMode()
            silentModeSettled = true
        }
    }

    suspend fun disableSilentMode() {
        // Does nothing when unsupported; otherwise sends SilentModeCommandThree, then
        // SilentModeCommandOne through sendSilentModeRequest.
        if (!isVersionSupported(stateProvider.currentState())) return
        connector?.requestQueue?.sendRequest(SilentModeCommandThree.command)
        sendSilentModeRequest()
    }

    suspend fun enableSilentMode() {
        if (!isVersionSupported(stateProvider.currentState())) return
        connector?.requestQueue?.sendRequest(SilentModeCommandTwo.command)
        sendSilentModeRequest()
    }

    suspend fun sendSilentModeRequest() {
        // Version example: "1.2.13" becomes 10213 and passes when authenticated, "1.2.9" becomes
        // 129 and fails, and a missing or non-numeric version counts as 0.
        if (isVersionSupported(stateProvider.currentState())) {
            connector?.requestQueue?.sendRequest(SilentModeCommandOne.command)
        }
    }

    // Firmware versions are compared as numbers with their dots removed.
    private fun isVersionSupported(state: BeaconState): Boolean =
        (state.firmwareVersion?.replace(".", "")?.toIntOrNull() ?: 0) >= 10213 &&
                    state.isAuthenticated

    private companion object {
        const val KEY_SHOULD_DISABLE_SILENT_MODE = "should_disable_silent_mode"
        const val DATA_TRUE = 1.toByte()
        const val SILENT_MODE_RESPONSE_PREFIX = 0x91.toByte()
    }
}
