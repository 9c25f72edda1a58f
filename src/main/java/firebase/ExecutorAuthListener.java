/*
 * Relays app-check token changes to an AuthListener. It schedules a ListenerTask built with 1, the
 * listener and the token on the executor, so the listener runs there rather than on the thread
 * that delivered the change.
 */
package firebase;

import appcheck.CheckTokenListener;
import attestation.AttestationToken;
import core.AuthListener;
import workers.ListenerTask;

import java.util.concurrent.ExecutorService;

public final class ExecutorAuthListener implements CheckTokenListener {
    public final ExecutorService executor;
    public final AuthListener listener;

    public ExecutorAuthListener(ExecutorService executorService, AuthListener authListener) {
        this.executor = executorService;
        this.listener = authListener;
    }

    @Override
    public final void onTokenChanged(AttestationToken token) {
        this.executor.execute(new ListenerTask(1, this.listener, token));
    }
}
