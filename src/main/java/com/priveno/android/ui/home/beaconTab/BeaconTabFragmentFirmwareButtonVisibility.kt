package com.priveno.android.ui.home.beaconTab

import android.view.View

/**
 * Suspends until updateAvailable yields a value, and GONE also frees the button's layout space.
 */
internal suspend fun BeaconTabFragment.applyFirmwareButtonVisibility() {
    binding.beaconInfo.updateFirmwareButton.visibility =
        if (viewModel.deviceConnector.firmware.updateAvailable.awaitValue()) View.VISIBLE else View.GONE
}
