package com.priveno.android.ui.home.beaconTab

import events.BeaconTabEffect
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs on every FindBeaconTimer tick. */
internal class FindBeaconTick(private val viewModel: BeaconTabViewModel) {
    /**
     * Reports the current blink state with a fresh RSSI reading, then flips the state for the next
     * tick.
     */
    suspend operator fun invoke() {
        val rssi = viewModel.deviceConnector.features.findMeHandler.readRssi()
        viewModel.emitEffect(
            BeaconTabEffect.UpdateFindBeaconView(
                viewModel.findingBeacon,
                rssi,
                viewModel.findBeaconBlinkState,
            ),
        )
        viewModel.findBeaconBlinkState = !viewModel.findBeaconBlinkState
    }

    /** Runs the tick in the view model's scope; for callers that can't suspend. */
    fun launch(): Job = viewModel.viewModelScope.launch { invoke() }
}
