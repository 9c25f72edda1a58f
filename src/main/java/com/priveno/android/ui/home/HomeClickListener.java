/*
 * Handles clicks for two home-screen controls with one listener class and sends the matching event
 * to the fragment's view model through handleEvent.
 */
package com.priveno.android.ui.home;

import android.view.View;

import home.BackEvent;
import home.DismissEvent;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * Only 0 is singled out. Every other value, including negatives, takes the BackEvent branch.
     */
    public final int kind;
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View it) {
    	int i = this.kind;
    	HomeFragment fragment = this.fragment;
        switch (i) {
            case 0:
                {
                    // The view model is fetched from the fragment at click time, not stored when
                    // the listener is built.
                    HomeViewModel model = fragment.getViewModel();
                    HomeViewModelHandleEventKt.handleEvent(model, DismissEvent.INSTANCE);
                    return;
                }
            default:
                {
                    HomeViewModel model = fragment.getViewModel();
                    HomeViewModelHandleEventKt.handleEvent(model, BackEvent.INSTANCE);
                    return;
                }
        }
    }
}
