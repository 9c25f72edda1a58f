/*
 * Forwards silent-mode switch changes to the view model by launching a SilentModeSwitch with the
 * new checked state.
 */
package com.priveno.android.ui.home.beaconTab;

import android.widget.CompoundButton;


public final class SilentModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final BeaconTabFragment fragment;

    public SilentModeSwitchListener(BeaconTabFragment beaconTabFragment) {
        this.fragment = beaconTabFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The switch is disabled before the change is launched, so it cannot be toggled again in
        // the meantime. Nothing here enables it again.
        compoundButton.setEnabled(false);
        BeaconTabViewModel model = fragment.getViewModel();
        new SilentModeSwitch(checked, model).launch();
    }
}
