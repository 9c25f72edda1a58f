/*
 * Forwards each connection state change to the view model as a ConnectionStateChanged event.
 */
package com.priveno.android.ui.home.beaconTab

import ble.model.ConnectionState
import events.BeaconTabEvent.ConnectionStateChanged

// kirim status koneksi ke viewModel
internal fun BeaconTabFragment.sendConnectionState(state: ConnectionState) {
    viewModel.handleEvent(ConnectionStateChanged(newState = state))
}
