/*
 * Waits five seconds, then runs scheduleFirmwareCheck on the handler.
 */
package com.priveno.android.ble.features.checkFirmwareVersion

import kotlinx.coroutines.delay

internal suspend fun CheckFirmwareVersionHandlerImpl.scheduleFirmwareCheckAfterDelay() {
    delay(5000L)
    scheduleFirmwareCheck()
}
