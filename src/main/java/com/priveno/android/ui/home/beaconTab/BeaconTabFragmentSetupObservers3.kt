package com.priveno.android.ui.home.beaconTab

import com.polidea.rxandroidble2.RxBleClient.State
import events.BeaconTabEvent.BluetoothStateChanged

// kirim perubahan status bluetooth ke viewModel
internal fun BeaconTabFragment.sendBluetoothState(state: State) {
    // Wraps the adapter state as an event so only the viewModel reacts.
    viewModel.handleEvent(BluetoothStateChanged(state))
}
