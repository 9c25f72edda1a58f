/*
 * Serves two device-config controls with one listener. Both launch a DeviceConfigLoader for the
 * fragment's view model and differ only in the number given to BeaconTabConfigCallback.
 */
package com.priveno.android.ui.home.beaconTab;

import android.view.View;

import app.ble.events.BeaconTabConfigCallback;

public final class DeviceConfigClickListener implements View.OnClickListener {
    public final int kind;
    public final BeaconTabFragment fragment;

    public DeviceConfigClickListener(BeaconTabFragment beaconTabFragment, int i) {
        this.kind = i;
        this.fragment = beaconTabFragment;
    }

    @Override
    public final void onClick(View view) {
    	int i = this.kind;
    	BeaconTabFragment fragment = this.fragment;
        // The mapping is reversed: kind 0 passes 1 to the callback, and any other kind passes 0.
        // For example, kind 1 gives callback 0.
        switch (i) {
            case 0:
                {
                    BeaconTabViewModel model = fragment.getViewModel();
                    BeaconTabConfigCallback callback = new BeaconTabConfigCallback(fragment, 1);
                    new DeviceConfigLoader(model, callback).launch();
                    return;
                }
            default:
                {
                    BeaconTabViewModel model = fragment.getViewModel();
                    BeaconTabConfigCallback callback = new BeaconTabConfigCallback(fragment, 0);
                    new DeviceConfigLoader(model, callback).launch();
                    return;
                }
        }
    }
}
