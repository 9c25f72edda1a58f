package com.priveno.android.ui.home.beaconTab;

import model.ConnectionState;

import com.priveno.android.extensions.CoroutineExtensionsKt;

/**
 * Delivers one connection state to the view model when run. The state is fixed at construction, so
 * each posted runnable reports the value it was created with.
 */
public final class ConnectionStateRunnable implements Runnable {
    public final BeaconTabViewModel viewModel;
    public final ConnectionState connectionState;

    public ConnectionStateRunnable(BeaconTabViewModel viewModel, ConnectionState connectionState) {
        this.viewModel = viewModel;
        this.connectionState = connectionState;
    }

    @Override
    public final void run() {
        CoroutineExtensionsKt.launch(this.viewModel, null,
                new BeaconTabViewModel$handleConnectionStateChanged$1$1(this.connectionState, this.viewModel, null), 3);
    }
}
