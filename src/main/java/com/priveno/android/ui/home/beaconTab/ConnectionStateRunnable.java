/*
 * Captures a view model and a connection state so that each call to run launches a fresh
 * ConnectionStateUpdate built from the pair.
 */
package com.priveno.android.ui.home.beaconTab;

import ble.model.ConnectionState;

public final class ConnectionStateRunnable implements Runnable {
    public final BeaconTabViewModel viewModel;
    public final ConnectionState connectionState;

    public ConnectionStateRunnable(BeaconTabViewModel viewModel, ConnectionState connectionState) {
        this.viewModel = viewModel;
        this.connectionState = connectionState;
    }

    @Override
    public final void run() {
        new ConnectionStateUpdate(this.connectionState, this.viewModel).launch();
    }
}
