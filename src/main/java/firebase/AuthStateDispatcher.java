/*
 * Registers an AuthListener on a token source once a ValueProvider yields that source, wrapping
 * the listener so its callbacks run on the given executor. Mode 0 casts the provided value to
 * AttestationClient and adds an ExecutorAuthListener. Any other mode casts it to FirebaseAuth and
 * passes an ExecutorTaskListener to its a method. AuthTokenFetcher.requestToken hands these
 * dispatchers to whenReady.
 */
package firebase;

import appcheck.CheckTokenSource;
import attestation.AttestationClient;
import core.AuthListener;
import identity.IdentityProvider;
import inject.ProviderHandler;
import inject.ValueProvider;

import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.ExecutorService;

public final class AuthStateDispatcher implements ProviderHandler {
    public final int mode;
    public final ExecutorService executor;
    public final AuthListener listener;

    public AuthStateDispatcher(ExecutorService executorService, AuthListener authListener, int mode) {
        this.mode = mode;
        this.executor = executorService;
        this.listener = authListener;
    }

    @Override
    public final void attach(ValueProvider provider) {
        int mode = this.mode;
        AuthListener authListener = this.listener;
        ExecutorService executorService = this.executor;
        switch (mode) {
            case 0:
                ((AttestationClient) ((CheckTokenSource) provider.get())).addTokenListener(new ExecutorAuthListener(executorService, authListener));
                return;
            default:
                ((FirebaseAuth) ((IdentityProvider) provider.get())).a(new ExecutorTaskListener(executorService, authListener));
                return;
        }
    }
}
