/*
 * Handles the end of the sign-in task. An unsuccessful task is ignored here. A successful one
 * starts the final sign-in step as a coroutine on the scope that j_2.g returns for the view model,
 * passing it the task, the view model and the pass-code callback.
 */
package com.priveno.android.ui.authorization.passCode;

import coroutines.CoroutineLauncher;
import app.passcode.navigation.PassCodeEvent;

import androidx.lifecycle.j_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener {

    public final AuthorizationPassCodeViewModel viewModel;
    public final PassCodeEvent callback;


    public SignInCompleteListener(AuthorizationPassCodeViewModel authorizationPassCodeViewModel, PassCodeEvent passCodeEvent) {
        this.viewModel = authorizationPassCodeViewModel;
        this.callback = passCodeEvent;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // An unsuccessful task returns without touching the view model, so nothing is launched and
        // the callback goes unused.
        if (!task.isSuccessful()) {
            return;
        }
        AuthorizationPassCodeViewModel authorizationPassCodeViewModel = this.viewModel;
        CoroutineLauncher.launch(j_2.g(authorizationPassCodeViewModel), null, new AuthorizationPassCodeViewModel$finishAuthorizationSignInFlow$1$1$1(task, authorizationPassCodeViewModel, this.callback, null), 3);
    }
}
