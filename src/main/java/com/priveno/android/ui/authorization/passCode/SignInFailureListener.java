/*
 * On a failed sign-in, prints the exception's stack trace and then launches the failure branch of
 * the sign-in finish flow as a coroutine on the scope from j_2.g for the view model. It passes the
 * view model and the pass-code callback, but not the exception.
 */
package com.priveno.android.ui.authorization.passCode;

import coroutines.CoroutineLauncher;
import app.passcode.navigation.PassCodeEvent;

import androidx.lifecycle.j_2;

import com.google.android.gms.tasks.OnFailureListener;

public final class SignInFailureListener implements OnFailureListener {
    public final AuthorizationPassCodeViewModel viewModel;
    public final PassCodeEvent callback;

    public SignInFailureListener(AuthorizationPassCodeViewModel authorizationPassCodeViewModel, PassCodeEvent passCodeEvent) {
        this.viewModel = authorizationPassCodeViewModel;
        this.callback = passCodeEvent;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        exc.printStackTrace();
        AuthorizationPassCodeViewModel authorizationPassCodeViewModel = this.viewModel;
        CoroutineLauncher.launch(j_2.g(authorizationPassCodeViewModel), null,
                new AuthorizationPassCodeViewModel$finishAuthorizationSignInFlow$1$2$1(authorizationPassCodeViewModel, this.callback, null), 3);
    }
}
