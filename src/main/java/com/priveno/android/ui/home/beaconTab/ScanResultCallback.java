/*
 * Forwards each scan result to the view model by launching a ScanResultUpdate per invocation.
 */
package com.priveno.android.ui.home.beaconTab;

import kotlin.Unit;

import android.bluetooth.le.ScanResult;

import callbacks.ContactListCallback;


public final class ScanResultCallback implements ContactListCallback {
    public final BeaconTabViewModel viewModel;

    public ScanResultCallback(BeaconTabViewModel beaconTabViewModel) {
        this.viewModel = beaconTabViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a ScanResult throws ClassCastException here. A null argument
        // passes the cast and is forwarded as is.
        ScanResult result = (ScanResult) obj;
        new ScanResultUpdate(this.viewModel, result).launch();
        return Unit.INSTANCE;
    }
}
