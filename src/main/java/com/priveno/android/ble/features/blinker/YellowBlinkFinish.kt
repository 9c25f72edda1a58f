package com.priveno.android.ble.features.blinker

/**
 * Ends the blink and also drops any pending start.
 */
suspend fun BlinkerHandlerImpl.onYellowBlinkFinish() {
    stopBlinking()
}
