/*
 * Time window choices from one to sixty days, each held in milliseconds.
 */
package com.priveno.android.model.communityFilter;

import java.util.concurrent.TimeUnit;

public enum TimeFilter {
    OneDay(TimeUnit.DAYS.toMillis(1)),
    SevenDays(TimeUnit.DAYS.toMillis(7)),
    FourteenDays(TimeUnit.DAYS.toMillis(14)),
    ThirtyDays(TimeUnit.DAYS.toMillis(30)),
    SixtyDays(TimeUnit.DAYS.toMillis(60)),;

    /**
     * Computed through TimeUnit, e.g. OneDay is 86,400,000 and SixtyDays is 5,184,000,000, which
     * needs a long.
     */
    public final long millis;

    TimeFilter(long millis) {
        this.millis = millis;
    }
}
