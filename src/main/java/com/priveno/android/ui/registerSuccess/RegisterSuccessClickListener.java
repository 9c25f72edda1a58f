/*
 * Click listener for the registration success screen that turns each click into a handleEvent
 * coroutine object for the fragment's view model. The index fixed at construction picks whether
 * that object carries PrimaryActionEvent or SecondaryActionEvent.
 */
package com.priveno.android.ui.registerSuccess;

import registersuccess.PrimaryActionEvent;
import registersuccess.SecondaryActionEvent;

import ce.z_2;

import android.view.View;

import androidx.lifecycle.j_2;

public final class RegisterSuccessClickListener implements android.view.View.OnClickListener {
    public RegisterSuccessClickListener(RegisterSuccessFragment fragment, int index) {
        super();
        this.index = index;
        this.$fragment = fragment;
    }

    public final com.priveno.android.ui.registerSuccess.RegisterSuccessFragment $fragment;

    @java.lang.Override
    public final void onClick(View view) {
        // Example: index 0 takes the first case, while 1, 2 or -1 all fall to default and send the
        // secondary event.
        switch (index) {
            case 0:
                // The view model is read from the fragment's lazy holder on every click and is not
                // stored in this listener.
                com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel vm = (com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel) this.$fragment.viewModelLazy.getValue();
                PrimaryActionEvent event = PrimaryActionEvent.INSTANCE;
                // The two branches pass the same arguments and differ only in the event object;
                // the trailing null is the last handleEvent constructor argument.
                z_2.m(j_2.g(vm), null, new com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel$handleEvent$1(event, vm, null), 3);
                break;
            default:
                com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel vm_1 = (com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel) this.$fragment.viewModelLazy.getValue();
                SecondaryActionEvent event_1 = SecondaryActionEvent.INSTANCE;
                z_2.m(j_2.g(vm_1), null, new com.priveno.android.ui.registerSuccess.RegisterSuccessViewModel$handleEvent$1(event_1, vm_1, null), 3);
                break;
        }
    }

    // Selects which event the click sends: 0 for the first, anything else for the second.
    public final int index;
}
