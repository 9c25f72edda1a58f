/*
 * Wraps each pressed beacon button in a BeaconButtonPressed event and passes it to the ViewModel
 * without filtering.
 */
package com.priveno.android.ui.home.beaconTab

import events.BeaconTabEvent.BeaconButtonPressed
import com.priveno.android.ble.features.button.model.BeaconButton

/**
 * Handles the [buttonPressed] changes.
 */
internal suspend fun BeaconTabFragment.onSetupObserversButton(buttonPressed: BeaconButton) {
    viewModel.handleEvent(BeaconButtonPressed(buttonPressed))
}
