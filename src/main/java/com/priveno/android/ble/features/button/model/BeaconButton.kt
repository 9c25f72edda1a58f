package com.priveno.android.ble.features.button.model

/** The feature code's name for the beacon button that was pressed. */
typealias BeaconButton = com.priveno.android.model.beacon.BeaconButton
