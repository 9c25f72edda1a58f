/*
 * Turns taps on the login-success screen into view-model events. One listener class serves two
 * buttons, told apart by the action value given at construction. Each tap fetches the fragment's
 * view model and launches its handleEvent coroutine in the view model's scope, so the work is
 * bound to the view model, not the view.
 */
package com.priveno.android.ui.loginSuccess;

import loginsuccess.LoginSuccessEventSkip;
import loginsuccess.LoginSuccessEventGoHome;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import coroutines.CoroutineLauncher;

public final class LoginSuccessClickListener implements View.OnClickListener {
    // 0 sends the go-home event, any other value the skip event
    public final int action;
    public final LoginSuccessFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        LoginSuccessFragment loginSuccessFragment = this.fragment;
        switch (i) {
            case 0:
                LoginSuccessViewModel viewModel = (LoginSuccessViewModel) loginSuccessFragment.viewModel.getValue();
                // A new coroutine starts on every tap, so repeated taps send the event again;
                // nothing here filters duplicates.
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new LoginSuccessViewModel$handleEvent$1(LoginSuccessEventGoHome.INSTANCE, viewModel, null), 3);
                return;
            default:
                LoginSuccessViewModel viewModel2 = (LoginSuccessViewModel) loginSuccessFragment.viewModel.getValue();
                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel2), null, new LoginSuccessViewModel$handleEvent$1(LoginSuccessEventSkip.INSTANCE, viewModel2, null), 3);
                return;
        }
    }

    public LoginSuccessClickListener(LoginSuccessFragment loginSuccessFragment, int i) {
        this.action = i;
        this.fragment = loginSuccessFragment;
    }
}
