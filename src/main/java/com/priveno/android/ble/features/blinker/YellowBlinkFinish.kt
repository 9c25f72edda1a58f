package com.priveno.android.ble.features.blinker

import com.priveno.android.extensions.withCoroutine

/**
 * Ends the blink and also drops any pending start.
 */
suspend fun BlinkerHandlerImpl.onYellowBlinkFinish() {
    stopBlinking()
}

/** Stops the blink in a coroutine once the timer runs out (BlinkerTimeoutTimer). */
fun BlinkerHandlerImpl.finishYellowBlink() = withCoroutine { onYellowBlinkFinish() }
