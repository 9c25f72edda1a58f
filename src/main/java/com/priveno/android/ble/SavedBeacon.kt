package com.priveno.android.ble

import app.storage.AppPreferences
import ble.model.BleDevice

/** The saved beacon, read and written through its preference. */
var AppPreferences.savedBeacon: BleDevice?
    get() = getSavedBeacon()
    set(value) = setSavedBeacon(value)

/** Changes the saved beacon in place and stores it again; nothing happens when none is saved. */
fun AppPreferences.updateSavedBeacon(block: (BleDevice) -> Unit) {
    getSavedBeacon()?.let {
        block(it)
        setSavedBeacon(it)
    }
}

/** AppPreferences reads every value from its SharedPreferences and caches none, so nothing is left to drop. */
@Suppress("UNUSED_PARAMETER")
fun AppPreferences.invalidate(key: String) = Unit

/** Stores the given beacon as the saved one. */
fun AppPreferences.saveBeacon(device: BleDevice) = setSavedBeacon(device)

/** When the last low-battery notification was sent, in epoch milliseconds; 0 when never. */
fun AppPreferences.getLastLowBatteryNotificationSendTimestamp(): Long =
    sharedPreferences.getLong("last_low_battery_notification_send_timestamp", 0L)

fun AppPreferences.saveLastLowBatteryNotificationSendTimestamp(timestamp: Long) {
    sharedPreferences.edit().putLong("last_low_battery_notification_send_timestamp", timestamp).apply()
    notifyChanged("last_low_battery_notification_send_timestamp")
}

/** These preferences, read through their typed helpers. */
val AppPreferences.preferences: AppPreferences get() = this

/** The password installed on the beacon, sent to it to authenticate. */
fun AppPreferences.getInstalledBeaconPassword(): String? = getBeaconPassword()

fun AppPreferences.savePassword(password: String?) = setBeaconPassword(password)
