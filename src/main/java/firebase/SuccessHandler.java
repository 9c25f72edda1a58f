/*
 * Delivers a successful task result to its target, choosing by mode. Mode 0 passes an
 * AttestationToken's token to a TokenCompletion, and mode 1 passes a SessionResponse's token. Any
 * other mode sets the raw result on a TaskCompletionSource. AuthTokenFetcher uses modes 0 and 1.
 */
package firebase;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import attestation.AttestationToken;
import callbacks.TokenCompletion;
import session.SessionResponse;

public final class SuccessHandler implements OnSuccessListener {
    public final int mode;
    /**
     * Typed only as Object; onSuccess casts it according to mode, so the target must match the
     * mode it was built with.
     */
    public final Object target;

    public SuccessHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ((TokenCompletion) target).onSuccess(((AttestationToken) result).token);
                return;
            case 1:
                ((TokenCompletion) target).onSuccess(((SessionResponse) result).token);
                return;
            default:
                ((TaskCompletionSource) target).setResult(result);
                return;
        }
    }
}
