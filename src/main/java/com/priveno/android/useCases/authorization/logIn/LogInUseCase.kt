/*
 * Signs a user in and stores the resulting ID token under the "session" preference key. The
 * credential path first signs in with the phone credential and stores that token. It then gets a
 * custom token from the member service, signs in again with it and overwrites the stored value.
 * The string path does only the custom-token step.
 */
package com.priveno.android.useCases.authorization.logIn

import app.session.SessionRepository
import com.google.firebase.auth.GetTokenResult
import app.storage.AppPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import kotlinx.coroutines.suspendCancellableCoroutine

class LogInUseCase(
    private val authRepository: SessionRepository,
    private val generateTokenUseCase: GenerateCustomTokenUseCase,
    private val sessionRepository: SessionRepository,
    private val preferences: AppPreferences
) {

    suspend operator fun invoke(credential: PhoneAuthCredential) {
        val signResponse = suspendCancellableCoroutine<GetTokenResult> { continuation ->
            FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(TaskCompleteListener(1, continuation, authRepository))
        }
        preferences.putString("session", signResponse.token)

        // getOrThrow rethrows the failure, so if this step fails the token stored from the phone
        // sign-in stays in place.
        val customToken = generateTokenUseCase().getOrThrow()
        val authResult = sessionRepository.signInWithCustomToken(customToken) as GetTokenResult
        preferences.putString("session", authResult.token)
    }

    suspend operator fun invoke(token: String) {
        val authResult = sessionRepository.signInWithCustomToken(token) as GetTokenResult
        preferences.putString("session", authResult.token)
    }
}
