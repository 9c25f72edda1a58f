package com.priveno.android.ble.features.battery

/** The name the DI (ServiceProvider) builds this handler under. */
typealias BatteryHandler = BatteryHandlerImpl
