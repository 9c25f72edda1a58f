package com.priveno.android.ble

/** An event of the beacon, streamed by BeaconStateProvider.events. */
sealed interface BeaconEvent

/** The beacon's password differs from the one saved in the app. */
data class BeaconPinMismatch(val savedPassword: String, val beaconPassword: String) : BeaconEvent

/** A status event of the beacon, streamed by BeaconStateProvider.statusEvents. */
sealed interface BeaconStatusEvent
