/*
 * Turns Firebase Auth's callback tasks into suspend calls: each function suspends on a cancellable
 * continuation and hands that continuation to a task completion listener. Sign-in also passes this
 * repository to its listener. fetchIdToken chooses a user, then asks for that user's ID token.
 */
package app.session

import app.tasks.TaskCompleteListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Firebase sessions: custom-token sign-in and the ID token of the signed-in user.
 */
class SessionRepository {

    /**
     * A null token throws at the !! before Firebase is called.
     */
    suspend fun signInWithCustomToken(token: String?): GetTokenResult = suspendCancellableCoroutine { continuation ->
        FirebaseAuth.getInstance().signInWithCustomToken(token!!).addOnCompleteListener(
            com.priveno.android.useCases.authorization.logIn.TaskCompleteListener(0, continuation, this@SessionRepository),
        )
    }

    companion object {
        @JvmStatic
        suspend fun fetchIdToken(
            result: AuthResult?
        ): GetTokenResult = suspendCancellableCoroutine<GetTokenResult> { continuation ->
            // Use the signed-in user of the given result, or the current user when there is none.
            val user: FirebaseUser? = if (result != null) {
                result.user
            } else {
                FirebaseAuth.getInstance().currentUser
            }
            // With no user, the coroutine fails with "Could not load user." and no token is
            // requested.
            if (user == null) {
                continuation.resumeWith(Result.failure(Exception("Could not load user.")))
            }
            if (user != null) {
                // False keeps Firebase's cached token unless it has expired, rather than forcing a
                // refresh.
                val task = user.getIdToken(false)
                task?.addOnCompleteListener(TaskCompleteListener(continuation, 3) as OnCompleteListener<GetTokenResult>)
            }
        }
    }
}
