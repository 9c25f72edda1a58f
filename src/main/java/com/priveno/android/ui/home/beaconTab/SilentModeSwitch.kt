package com.priveno.android.ui.home.beaconTab

/** Enables or disables silent mode on the beacon. */
internal class SilentModeSwitch(
    private val enabled: Boolean,
    private val viewModel: BeaconTabViewModel,
) {
    /**
     * Runs in the caller's coroutine, so it completes in the caller's order.
     */
    suspend operator fun invoke() {
        val components = viewModel.deviceConnector.components
        if (enabled) components.silentMode.enableSilentMode() else components.silentMode.disableSilentMode()
    }
}
