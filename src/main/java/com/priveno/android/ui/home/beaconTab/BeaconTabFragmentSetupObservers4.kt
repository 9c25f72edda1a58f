package com.priveno.android.ui.home.beaconTab

import ble.ConnectionState
import app.ble.events.ConnectionStateChanged

// kirim status koneksi ke viewModel
private fun BeaconTabFragment.sendConnectionState(state: ConnectionState) {
    // Connection changes go to the viewModel instead of changing views here.
    viewModel.onEvent(ConnectionStateChanged(connectionState = state))
}
