/*
 * Forwards every emergency state emission to the ViewModel as an EmergencyStateChanged event,
 * unchanged and unfiltered, keeping no state of its own.
 */
package com.priveno.android.ui.home.beaconTab

import events.BeaconTabEvent.EmergencyStateChanged
import com.priveno.android.model.EmergencyState

/**
 * Handles the [emergencyState] changes.
 */
internal suspend fun BeaconTabFragment.onSetupObserversEmergency(emergencyState: EmergencyState) {
    viewModel.handleEvent(
        EmergencyStateChanged(
            emergencyState = emergencyState
        )
    )
}
