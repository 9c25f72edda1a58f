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
        // Index 0 runs the dialog's first action and any other index runs the second. Each is
        // launched in the fragment's lifecycle scope, and the call always returns Unit.
        switch (this.index) {
            case 0:
                BaseFragment baseFragment = this.fragment;
                baseFragment.onFirmwareUpdateDialogAction(true);
                break;
            default:
                BaseFragment baseFragment2 = this.fragment;
                baseFragment2.onFirmwareUpdateDialogAction(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
