package com.priveno.android.ui.myInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Turns the switch's new Boolean state into a view model call: false calls the disable
 * and true the enable path, each of which launches its own coroutine.
 */
public final class FootstepsProSwitchListener implements Function1<Object, Unit> {
    public FootstepsProSwitchListener(com.priveno.android.ui.myInfo.MyInfoFragment fragment) {
        super();
        this.$fragment = fragment;
    }

    public final com.priveno.android.ui.myInfo.MyInfoFragment $fragment;

    @java.lang.Override
    public final Unit invoke(java.lang.Object notify) {
        // Unboxing throws a NullPointerException on a null value. Each toggle starts a fresh
        // launch, and nothing here cancels an earlier one.
        boolean value = (java.lang.Boolean) notify;
        com.priveno.android.ui.myInfo.MyInfoFragment fragment = this.$fragment;
        if (!value) {
            com.priveno.android.ui.myInfo.MyInfoViewModel model = fragment.getViewModel();
            model.disableFootstepsPro();
        } else {
            com.priveno.android.ui.myInfo.MyInfoViewModel model = fragment.getViewModel();
            model.enableFootstepsPro();
        }
        return Unit.INSTANCE;
    }
}
