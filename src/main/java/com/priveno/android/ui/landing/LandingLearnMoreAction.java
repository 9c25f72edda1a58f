package com.priveno.android.ui.landing;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class LandingLearnMoreAction implements Function0<Object> {
    public final LandingViewModel viewModel;

    public LandingLearnMoreAction(LandingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        LandingViewModel viewModel = this.viewModel;
        // Each call starts a fresh lookup on the view model captured at construction.
        viewModel.showLearnMore();
        return Unit.INSTANCE;
    }
}
