/*
 * Turns a finished Firebase sign-in Task into the result of a suspended coroutine, resuming the
 * given continuation with an ID token or with a failure. On success the token lookup runs in a new
 * coroutine on the IO dispatcher, so onComplete returns at once and the waiting caller resumes
 * later from that coroutine. LogInUseCase creates this listener with mode 1 and suspends until it
 * resumes.
 */
package com.priveno.android.useCases.authorization.logIn

import app.session.SessionRepository
import com.google.firebase.auth.GetTokenResult
import app.tasks.TaskCompleteListener as ContinuationListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

// Mode 0 finishes a custom-token sign-in, any other mode a phone-credential sign-in.
class TaskCompleteListener(
    private val mode: Int,
    private val continuation: CancellableContinuation<GetTokenResult>,
    private val repository: Any?
) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        when (mode) {
            0 -> if (task.isSuccessful) {
                CoroutineScope(Dispatchers.IO).launch {
                    val authResult = task.result
                    // runCatching wraps the inner suspension, so a token error resumes the outer
                    // continuation with a failure instead of throwing inside the launched
                    // coroutine.
                    continuation.resumeWith(runCatching { suspendCancellableCoroutine<GetTokenResult> { tokenContinuation ->
                        val user = authResult?.user
                        // A null user resumes with a failure at once, and the safe calls on the
                        // next line then skip the token request.
                        if (user == null) {
                            tokenContinuation.resumeWith(Result.failure(Exception("Cannot retrieve token.")))
                        }
                        // Passing false returns the current token without forcing a refresh.
                        user?.getIdToken(false)?.addOnCompleteListener(ContinuationListener(tokenContinuation, 4) as OnCompleteListener<GetTokenResult>)
                    } })
                }
            } else {
                continuation.resumeWith(Result.failure(task.exception ?: Exception("Cannot log in with custom token.")))
            }
            else -> if (task.isSuccessful) {
                CoroutineScope(Dispatchers.IO).launch {
                    val authResult = task.result
                    continuation.resumeWith(runCatching { SessionRepository.fetchIdToken(authResult) as GetTokenResult })
                }
            } else {
                continuation.resumeWith(Result.failure(task.exception ?: Exception("Cannot verify phone number.")))
            }
        }
    }
}
