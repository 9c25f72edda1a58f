package com.priveno.android.ble.features.blinker

import com.priveno.android.ble.BeaconStateProvider

/** The beacon may be told to blink only while its link is up. */
fun BeaconStateProvider.ignored(): Boolean = isConnected
