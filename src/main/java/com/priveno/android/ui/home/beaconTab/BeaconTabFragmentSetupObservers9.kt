package com.priveno.android.ui.home.beaconTab

import com.priveno.android.ble.features.pairing.model.PairStatus
import app.ble.events.BeaconPairingStateReceived

private fun BeaconTabFragment.sendPairStatus(pairStatus: PairStatus) {
    // The pair status is forwarded as an event for the viewModel.
    viewModel.onEvent(BeaconPairingStateReceived(pairStatus))
}
