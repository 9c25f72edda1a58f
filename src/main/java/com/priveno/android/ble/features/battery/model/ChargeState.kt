package com.priveno.android.ble.features.battery.model

/** The feature code's name for the beacon's charge state. */
typealias ChargeState = com.priveno.android.ble.model.ChargeState
