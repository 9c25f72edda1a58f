/*
 * Reacts to the sign-up task finishing. An unsuccessful task is dropped without any call. A
 * successful one launches the sign-up finish step as a coroutine on the view model's scope from
 * j_2.g, with the task and the view model but no callback.
 */
package com.priveno.android.ui.authorization.passCode;

import coroutines.CoroutineLauncher;

import androidx.lifecycle.j_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignUpCompleteListener implements OnCompleteListener {
    public final AuthorizationPassCodeViewModel viewModel;

    public SignUpCompleteListener(AuthorizationPassCodeViewModel authorizationPassCodeViewModel) {
        this.viewModel = authorizationPassCodeViewModel;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            return;
        }
        AuthorizationPassCodeViewModel authorizationPassCodeViewModel = this.viewModel;
        CoroutineLauncher.launch(j_2.g(authorizationPassCodeViewModel), null,
                new AuthorizationPassCodeViewModel$finishAuthorizationSignUpFlow$1$1$1$1(task, authorizationPassCodeViewModel, null), 3);
    }
}
