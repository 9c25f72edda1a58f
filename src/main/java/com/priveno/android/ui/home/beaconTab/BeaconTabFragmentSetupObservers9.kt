/*
 * Forwards each received pair status to the view model as a pairing state event.
 */
package com.priveno.android.ui.home.beaconTab

import com.priveno.android.ble.features.pairing.model.PairStatus
import events.BeaconTabEvent.BeaconPairingStateReceived

internal fun BeaconTabFragment.sendPairStatus(pairStatus: PairStatus) {
    viewModel.handleEvent(BeaconPairingStateReceived(pairStatus))
}
