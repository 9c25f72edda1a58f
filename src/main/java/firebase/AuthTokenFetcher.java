/*
 * Fetches tokens through a PendingComponent that may not be ready yet: mode 0 uses an app-check
 * source and mode 1 uses Firebase Auth. The constructor registers an ActionAdapter on the
 * component. refreshToken reads whatever source reference holds, and while it holds none it
 * completes with a null token rather than waiting. requestToken registers an AuthStateDispatcher
 * to pass later token changes to a listener. Successes and failures go to SuccessHandler and
 * FailureHandler with the matching mode.
 */
package firebase;

import appcheck.CheckTokenSource;
import attestation.AttestationClient;
import callbacks.TokenCompletion;
import components.PendingComponent;
import core.AuthListener;
import app.dispatch.ActionAdapter;
import executors.BackgroundExecutor;
import identity.IdentityProvider;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.atomic.AtomicReference;

public final class AuthTokenFetcher {
    public final int mode;
    /**
     * Starts empty. refreshToken treats an empty reference as "no token", not as an error.
     */
    public final AtomicReference reference;
    public final PendingComponent service;

    public AuthTokenFetcher(PendingComponent component, int mode) {
        this.mode = mode;
        // Mode 1 registers ActionAdapter 4 and every other mode ActionAdapter 3; each adapter is
        // given this fetcher.
        switch (mode) {
            case 1:
                this.service = component;
                this.reference = new AtomicReference();
                component.whenReady(new ActionAdapter(this, 4));
                return;
            default:
                this.service = component;
                this.reference = new AtomicReference();
                component.whenReady(new ActionAdapter(this, 3));
                return;
        }
    }

    /**
     * Fetches nothing itself: it defers registering authListener until the component is ready,
     * with dispatcher mode 0 for mode 0 and 1 otherwise.
     */
    public final void requestToken(BackgroundExecutor executor, AuthListener authListener) {
        int mode = this.mode;
        PendingComponent component = this.service;
        switch (mode) {
            case 0:
                component.whenReady(new AuthStateDispatcher(executor, authListener, 0));
                return;
            default:
                component.whenReady(new AuthStateDispatcher(executor, authListener, 1));
                return;
        }
    }

    public final void refreshToken(boolean forceRefresh, TokenCompletion completion) {
        int mode = this.mode;
        AtomicReference reference = this.reference;
        switch (mode) {
            case 0:
                CheckTokenSource source = (CheckTokenSource) reference.get();
                // With no source yet, reports success with null at once, so callers must accept a
                // null token.
                if (source != null) {
                    ((AttestationClient) source).getToken(forceRefresh).addOnSuccessListener(new SuccessHandler(completion, 0)).addOnFailureListener(new FailureHandler(completion, 0));
                    return;
                } else {
                    completion.onSuccess(null);
                    return;
                }
            default:
                IdentityProvider identity = (IdentityProvider) reference.get();
                if (identity != null) {
                    FirebaseAuth auth = (FirebaseAuth) identity;
                    // With FailureHandler mode 1, a missing API or no signed-in user also ends as
                    // a null success rather than an error.
                    auth.f(auth.f, forceRefresh).addOnSuccessListener(new SuccessHandler(completion, 1)).addOnFailureListener(new FailureHandler(completion, 1));
                    return;
                } else {
                    completion.onSuccess(null);
                    return;
                }
        }
    }
}
