/*
 * Runs Firebase phone-number verification inside a channel producer and turns each Firebase
 * callback into a PhoneVerificationState for the collector. The caller provides the ProducerScope
 * and the Activity that Firebase needs. The callbacks emit Code, Verified or Error through
 * trySend, and the producer then waits in awaitClose until the channel is closed or cancelled.
 */
package com.priveno.android.useCases.authorization

import android.app.Activity
import android.util.Log
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.priveno.android.BuildConfig
import com.priveno.android.model.authorization.PhoneVerificationState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import java.util.concurrent.TimeUnit

internal suspend fun ProducerScope<PhoneVerificationState> .verifyPhoneNumber(
    phoneNumber: String,
    activity: Activity
) {
    val firebaseAuth = FirebaseAuth.getInstance()
    // App verification is skipped only on QA flavors
    firebaseAuth.firebaseAuthSettings.setAppVerificationDisabledForTesting(
        BuildConfig.FLAVOR.lowercase().contains("qa")
    )

    // Measured in seconds, per setTimeout below: how long Firebase waits for automatic SMS
    // retrieval.
    val timeout = 10L

    // Initialize phone auth callbacks
    val callback = object : OnVerificationStateChangedCallbacks() {
        override fun onCodeSent(
            verificationId: String,
            token: PhoneAuthProvider.ForceResendingToken,
        ) {
            Log.d("PhoneAuthCall", "onCodeSent:$verificationId")
            // trySend does not suspend, so it can be called from these plain callbacks; if the
            // channel is already closed, the state is dropped.
            trySend(
                PhoneVerificationState.Code(
                    verificationId = verificationId,
                    token = token
                )
            )
        }

        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            Log.d("PhoneAuthCall", "PhoneAuthCredential")
            trySend(
                PhoneVerificationState.Verified(
                    credential = credential
                )
            )
        }

        override fun onVerificationFailed(e: FirebaseException) {
            Log.d("PhoneAuthCall", "onVerificationFailed: ${e.localizedMessage}")

            trySend(
                PhoneVerificationState.Error(
                    exception = e
                )
            )
        }
    }

    // This is the same default FirebaseAuth instance configured above, so the testing setting
    // applies to this request.
    val options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
        .setPhoneNumber(phoneNumber)
        .setTimeout(timeout, TimeUnit.SECONDS)
        .setActivity(activity)
        .setCallbacks(callback)
        .build()

    PhoneAuthProvider.verifyPhoneNumber(options)

    // Suspends until the consumer cancels or the channel closes, which keeps the producer alive
    // for callbacks that arrive after verifyPhoneNumber returns.
    awaitClose {
        channel.close()
    }
}
