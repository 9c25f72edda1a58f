package com.priveno.android.ui.home.beaconTab

import com.polidea.rxandroidble2.RxBleClient.State
import app.ble.events.BluetoothStateChanged

// kirim perubahan status bluetooth ke viewModel
private fun BeaconTabFragment.sendBluetoothState(state: State) {
    // Wraps the adapter state as an event so only the viewModel reacts.
    viewModel.onEvent(BluetoothStateChanged(state))
}
