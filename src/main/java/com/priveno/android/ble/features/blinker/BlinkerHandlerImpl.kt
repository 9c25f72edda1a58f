package com.priveno.android.ble.features.blinker

import com.priveno.android.ble.BeaconStateProvider
import app.ble.device.BaseFeatureHandler
import app.blinker.BlinkerServiceInfo.Companion.INSTANCE as BlinkerService
import app.blinker.BlinkerEnableNotify.Companion.INSTANCE as BlinkerStartRequest
import app.blinker.BlinkerDisableNotify.Companion.INSTANCE as BlinkerStopRequest

class BlinkerHandlerImpl(
    stateProvider: BeaconStateProvider
) : BaseFeatureHandler(stateProvider) {

    override val characteristics: List<Any> = listOf(BlinkerService)
    private val yellowBlinkStopper = BlinkerTimeoutTimer(this)
    /** The 60 s timer that ends a blink; B2BHandler cancels it when it stops the blink itself. */
    val blinkTimer get() = yellowBlinkStopper
    var starting: Boolean = false
    var blinking: Boolean = false

    suspend fun update() {
        // A blink asked for while the beacon was not ignored left starting set, so it is tried
        // again here.
        if (starting) {
            startBlinking()
        } else if (blinking) {
            starting = false
            yellowBlinkStopper.cancel()
            stopBlinking()
        }
    }

    suspend fun startBlinking() {
        // A repeat request during a blink does not restart the timer.
        if (blinking) return

        // Set before the ignored check so a refused start stays pending for update().
        starting = true

        /* We're only allowed to blink the beacon, if it's ignored. */
        if (!stateProvider.ignored()) return

        blinking = true
        starting = false

        connector?.requestQueue?.sendRequest(BlinkerStartRequest)

        /* Blinking stops when the timer runs out. */
        yellowBlinkStopper.cancel()
        yellowBlinkStopper.start()
    }

    suspend fun stopBlinking() {
        blinking = false
        starting = false

        if (stateProvider.ignored()) {
            connector?.requestQueue?.sendRequest(BlinkerStopRequest)
        }
    }
}
