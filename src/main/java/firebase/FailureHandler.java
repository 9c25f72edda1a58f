/*
 * Turns a failed token request into a result for a TokenCompletion. Mode 0 reports the exception
 * message as an error by running a CallbackRunnable on the completion's executor. Any other mode
 * first treats FirebaseApiNotAvailableException and FirebaseNoSignedInUserException as success
 * with a null token, and reports every other exception the same way as mode 0.
 */
package firebase;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.internal.api.FirebaseNoSignedInUserException;

import callbacks.TokenCompletion;
import connection.TokenCallback;
import core.CallbackRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class FailureHandler implements OnFailureListener {
    public final int mode;
    public final TokenCompletion completion;

    public FailureHandler(TokenCompletion completion, int mode) {
        this.mode = mode;
        this.completion = completion;
    }

    @Override
    public final void onFailure(Exception exc) {
        int mode = this.mode;
        TokenCompletion completion = this.completion;
        switch (mode) {
            case 0:
                String message = exc.getMessage();
                // The completion's executor is cast to ScheduledExecutorService and its callback
                // to TokenCallback, so a completion holding other types throws ClassCastException
                // here.
                Executor executor = (ScheduledExecutorService) completion.executor;
                TokenCallback callback = (TokenCallback) completion.callback;
                executor.execute(new CallbackRunnable(callback, message, 1));
                return;
            default:
                // These two cases give the same null success that AuthTokenFetcher.refreshToken
                // returns when it has no source yet.
                if ((exc instanceof FirebaseApiNotAvailableException) || (exc instanceof FirebaseNoSignedInUserException)) {
                    completion.onSuccess(null);
                    return;
                } else {
                    String errorMessage = exc.getMessage();
                    Executor callbackExecutor = (ScheduledExecutorService) completion.executor;
                    TokenCallback tokenCallback = (TokenCallback) completion.callback;
                    callbackExecutor.execute(new CallbackRunnable(tokenCallback, errorMessage, 1));
                    return;
                }
        }
    }
}
