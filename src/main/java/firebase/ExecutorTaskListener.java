/*
 * Relays ID token changes to an AuthListener. It schedules a ListenerTask built with 2, the
 * listener and the TokenResult on the executor, so the listener runs there, not on the caller's
 * thread.
 */
package firebase;

import core.AuthListener;
import identity.IdTokenCallback;
import tokens.TokenResult;
import workers.ListenerTask;

import java.util.concurrent.ExecutorService;

public final class ExecutorTaskListener implements IdTokenCallback {
    public final ExecutorService executor;
    public final AuthListener listener;

    public ExecutorTaskListener(ExecutorService executorService, AuthListener authListener) {
        this.executor = executorService;
        this.listener = authListener;
    }

    @Override
    public final void onIdTokenChanged(TokenResult result) {
        this.executor.execute(new ListenerTask(2, this.listener, result));
    }
}
