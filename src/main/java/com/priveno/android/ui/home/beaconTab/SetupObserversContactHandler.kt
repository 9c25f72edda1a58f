package com.priveno.android.ui.home.beaconTab

import app.ble.events.ContactDetailEvent

/**
 * Handles the [contactBitmap] changes.
 */
internal suspend fun BeaconTabFragment.onSetupObserversContact(contactBitmap: Boolean) {
    // The Boolean value is not used; every emission sends the same ContactDetailEvent to the
    // ViewModel.
    viewModel.onEvent(ContactDetailEvent)
}
