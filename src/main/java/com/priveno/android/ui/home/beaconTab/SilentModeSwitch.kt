package com.priveno.android.ui.home.beaconTab

import androidx.lifecycle.viewModelScope
import com.priveno.android.ble.stateHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Enables or disables silent mode on the beacon. */
internal class SilentModeSwitch(
    private val enabled: Boolean,
    private val viewModel: BeaconTabViewModel,
) {
    /**
     * Runs in the caller's coroutine, so it completes in the caller's order.
     */
    suspend operator fun invoke() {
        val components = viewModel.deviceConnector.features
        if (enabled) components.stateHandler.enableSilentMode() else components.stateHandler.disableSilentMode()
    }

    /** Runs the switch in the view model's scope; for callers that can't suspend. */
    fun launch(): Job = viewModel.viewModelScope.launch { invoke() }
}
