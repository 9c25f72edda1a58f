/*
 * Shows the device name in the beacon info card, then refreshes the firmware button visibility.
 */
package com.priveno.android.ui.home.beaconTab

import ble.model.DeviceInfoUuids
import com.priveno.android.R

private fun BeaconTabFragment.onDeviceName(name: String) {
    // Blank names, including whitespace only, show the unknown label instead.
    binding.beaconInfoCard.nameText.text = if (name.isBlank()) {
        getString(R.string.unknown)
    } else {
        name
    }

    binding.beaconInfoCard.deviceInfoText.text = DeviceInfoUuids.toString()

    // perbarui tampilan tombol firmware
    updateFirmwareButtonVisibility()
}
