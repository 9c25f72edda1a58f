package com.priveno.android.ui;

import coroutines.CoroutineLauncher;

import androidx.lifecycle.j_2;

import core.VoidResult;
import functions.NoArgFunction;

public final class FirmwareUpdateDialogAction implements NoArgFunction {

    public final int index;
    public final BaseFragment fragment;

    public FirmwareUpdateDialogAction(BaseFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Index 0 runs the dialog's first action and any other index runs the second. Each is
        // launched in a scope taken from the fragment, and the call always returns VoidResult.
        switch (this.index) {
            case 0:
                BaseFragment baseFragment = this.fragment;
                CoroutineLauncher.launch(j_2.e(baseFragment), null, new BaseFragment$showFirmwareUpdateDialog$1$1(baseFragment, null), 3);
                break;
            default:
                BaseFragment baseFragment2 = this.fragment;
                CoroutineLauncher.launch(j_2.e(baseFragment2), null, new BaseFragment$showFirmwareUpdateDialog$2$1(baseFragment2, null), 3);
                break;
        }
        return VoidResult.INSTANCE;
    }
}
