package com.priveno.android.ble.features.pairing.model

/** The feature code's name for the beacon's pair status. */
typealias PairStatus = com.priveno.android.ble.model.PairStatus
