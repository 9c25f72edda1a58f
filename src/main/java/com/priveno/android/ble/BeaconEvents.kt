package com.priveno.android.ble

/** An event of the beacon, streamed by BeaconStateProvider.events. */
sealed interface BeaconEvent

/** A status event of the beacon, streamed by BeaconStateProvider.statusEvents. */
sealed interface BeaconStatusEvent
