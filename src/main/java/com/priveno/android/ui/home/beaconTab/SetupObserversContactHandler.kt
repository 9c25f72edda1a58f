package com.priveno.android.ui.home.beaconTab

import events.BeaconTabEvent

/**
 * Handles the [contactBitmap] changes.
 */
internal suspend fun BeaconTabFragment.onSetupObserversContact(contactBitmap: Boolean) {
    // The Boolean value is not used; every emission asks the ViewModel to load the device again
    // (DelayRequested, as when a contact was just chosen).
    viewModel.handleEvent(BeaconTabEvent.DelayRequested)
}
