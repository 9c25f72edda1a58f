package com.priveno.android.ui.home.beaconTab

import android.view.View
import com.priveno.android.ble.checkFirmwareVersion

/**
 * Suspends until the firmware check (which may fetch the device config) answers, and GONE also
 * frees the button's layout space.
 */
internal suspend fun BeaconTabFragment.applyFirmwareButtonVisibility() {
    binding.firmwareUpdate.root.visibility =
        if (viewModel.deviceConnector.features.checkFirmwareVersion.shouldShowUpgradeFirmwareButton()) View.VISIBLE else View.GONE
}
