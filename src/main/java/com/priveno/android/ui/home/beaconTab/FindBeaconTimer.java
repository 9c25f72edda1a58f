/*
 * Runs find-me for one minute, launching a FindBeaconTick on each tick, then stops it through the
 * view model.
 */
package com.priveno.android.ui.home.beaconTab;

import android.os.CountDownTimer;


public final class FindBeaconTimer extends CountDownTimer {
    public final BeaconTabViewModel viewModel;

    public FindBeaconTimer(BeaconTabViewModel viewModel2) {
        // The total is 60000 ms with ticks about every 2000 ms, so onTick fires roughly every two
        // seconds until onFinish.
        super(60000L, 2000L);
        this.viewModel = viewModel2;
    }

    @Override
    public final void onFinish() {
        this.viewModel.stopFindMe();
    }

    @Override
    public final void onTick(long j) {
        BeaconTabViewModel viewModel = this.viewModel;
        new FindBeaconTick(viewModel).launch();
    }
}
