package com.priveno.android.ui.myInfo;

import Cd.r_2;

import com.priveno.android.extensions.ViewModelExtensions;

/**
 * Turns the switch's new Boolean state into a view model call: false launches the disable
 * coroutine and true launches the enable one.
 */
public final class FootstepsProSwitchListener implements Rd.c_2 {
    public FootstepsProSwitchListener(com.priveno.android.ui.myInfo.MyInfoFragment fragment) {
        super();
        this.$fragment = fragment;
    }

    public final com.priveno.android.ui.myInfo.MyInfoFragment $fragment;

    @java.lang.Override
    public final java.lang.Object invoke(java.lang.Object notify) {
        // Unboxing throws a NullPointerException on a null value. Each toggle starts a fresh
        // launch, and nothing here cancels an earlier one.
        boolean value = (java.lang.Boolean) notify;
        com.priveno.android.ui.myInfo.MyInfoFragment fragment = this.$fragment;
        if (!value) {
            com.priveno.android.ui.myInfo.MyInfoViewModel model = fragment.getViewModel();
            ViewModelExtensions.launch(model, null, new com.priveno.android.ui.myInfo.MyInfoViewModel$disableFootstepsPro$1(model, null), 3);
        } else {
            com.priveno.android.ui.myInfo.MyInfoViewModel model = fragment.getViewModel();
            ViewModelExtensions.launch(model, null, new com.priveno.android.ui.myInfo.MyInfoViewModel$enableFootstepsPro$1(model, null), 3);
        }
        return r_2.a;
    }
}
