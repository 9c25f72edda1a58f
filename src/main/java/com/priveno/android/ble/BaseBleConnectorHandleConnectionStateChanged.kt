/*
 * Hands connection-state handling straight to features.handle() and returns what it returns.
 */
package com.priveno.android.ble

internal suspend fun BaseBleConnector.handleConnectionStateChanged() {
    return features.handle()
}
