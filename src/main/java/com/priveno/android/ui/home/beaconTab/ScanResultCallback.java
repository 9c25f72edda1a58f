package com.priveno.android.ui.home.beaconTab;

import functions.Unit;

import android.bluetooth.le.ScanResult;

import app.coroutines.dispatch.DefaultDispatcher;

import coroutines.Dispatchers;

import callbacks.ContactListCallback;

import handler.MainDispatcher;

import com.priveno.android.extensions.CoroutineExtensionsKt;

/**
 * Receives each scan result and passes it to the beacon tab view model.
 */
public final class ScanResultCallback implements ContactListCallback {
    public final BeaconTabViewModel viewModel;

    public ScanResultCallback(BeaconTabViewModel beaconTabViewModel) {
        this.viewModel = beaconTabViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only ScanResult arguments are expected; anything else throws ClassCastException.
        ScanResult result = (ScanResult) obj;
        DefaultDispatcher defaultDispatcher = Dispatchers.DEFAULT;
        // The view model handles every result on the main dispatcher, whichever thread delivered
        // it.
        CoroutineExtensionsKt.runOn(MainDispatcher.INSTANCE,
                new BeaconTabViewModel$startScanning$1$1(this.viewModel, result, null));
        return Unit.INSTANCE;
    }
}
