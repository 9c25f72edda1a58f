/*
 * Applies one connection state to the view model. Connected clears scanning and then runs the view
 * model's connect handling; Connecting and Disconnecting show their screens. Disconnected shows
 * the disconnected screen only when there is neither a saved beacon nor a scan, and the loader
 * otherwise.
 */
package com.priveno.android.ui.home.beaconTab

import ble.model.ConnectionState
import events.BeaconTabState.Screen
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Applies connection-state change to ViewModel state. */
internal class ConnectionStateUpdate(
    private val state: ConnectionState,
    private val viewModel: BeaconTabViewModel,
) {
    suspend operator fun invoke() {
        when (state) {
            ConnectionState.Connected -> {
                // Cleared first, so a later connect press tears down instead of scanning.
                viewModel.scanning = false
                viewModel.handleOnBeaconConnected()
            }
            ConnectionState.Connecting -> viewModel.emitState { it.copy(screen = Screen.SHOW_LOADER) }
            ConnectionState.Disconnecting -> viewModel.emitState { it.copy(screen = Screen.SHOW_DISCONNECTING) }
            is ConnectionState.Disconnected ->
                if (viewModel.preferences.savedBeacon == null && !viewModel.scanning) {
                    viewModel.emitState { it.copy(screen = Screen.SHOW_DISCONNECTED_SCREEN) }
                } else {
                    viewModel.emitState { it.copy(screen = Screen.SHOW_LOADER) }
                }
        }
    }

    /** Runs the update in the view model's scope; for callers that can't suspend. */
    fun launch(): Job = viewModel.viewModelScope.launch { invoke() }
}
