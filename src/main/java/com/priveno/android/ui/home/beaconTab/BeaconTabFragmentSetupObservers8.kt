package com.priveno.android.ui.home.beaconTab

import com.priveno.android.model.beacon.BeaconVersion

/**
 * update button firmware show / hide
 */
internal fun BeaconTabFragment.onBeaconVersion(version: BeaconVersion) {
    // The version is unused; button visibility is recomputed on every emission.
    updateFirmwareButtonVisibility()
}
