/*
 * Counts down one minute after start, ignores the ten-second ticks, and then ends the yellow blink
 * on the given handler through finishYellowBlink.
 */
package com.priveno.android.ble.features.blinker;

import android.os.CountDownTimer;

public final class BlinkerTimeoutTimer extends CountDownTimer {

    public final BlinkerHandlerImpl handler;

    public BlinkerTimeoutTimer(BlinkerHandlerImpl handler) {
        super(60000L, 10000L);
        this.handler = handler;
    }

    @Override
    public final void onTick(long l) {
        // no-op
    }

    @Override
    public final void onFinish() {
        YellowBlinkFinishKt.finishYellowBlink(this.handler);
    }
}
