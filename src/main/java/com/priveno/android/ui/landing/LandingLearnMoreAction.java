package com.priveno.android.ui.landing;

import Cd.r_2;

import androidx.lifecycle.j_2;

import ce.z_2;

public final class LandingLearnMoreAction implements Rd.a_2 {
    public final LandingViewModel viewModel;

    public LandingLearnMoreAction(LandingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        LandingViewModel viewModel = this.viewModel;
        // Each call builds a fresh LandingViewModel$showLearnMore$1 from the view model captured
        // at construction.
        z_2.m(j_2.g(viewModel), null, new LandingViewModel$showLearnMore$1(viewModel, null), 3);
        return r_2.a;
    }
}
