package com.priveno.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FirmwareUpdateDialogAction implements Function0<Unit> {

    public final int index;
    public final BaseFragment fragment;

    public FirmwareUpdateDialogAction(BaseFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        // Index 0 is the forced prompt's one button, any other the prompt's confirm: both open the
        // update flow in the fragment's lifecycle scope, and the call always returns Unit.
        this.fragment.openFirmwareUpdateFlow();
        return Unit.INSTANCE;
    }
}
