package com.priveno.android.model.authorization

import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/** What phone-number verification reports while it runs (see verifyPhoneNumber). */
sealed interface PhoneVerificationState {
    /** The SMS with the code went out; the typed code is checked against [verificationId]. */
    data class Code(val verificationId: String, val token: PhoneAuthProvider.ForceResendingToken) : PhoneVerificationState

    /** A new verification id, with no SMS of its own. */
    data class VerificationId(val verificationId: String) : PhoneVerificationState

    /** The number was verified without typing the code. */
    data class Verified(val credential: PhoneAuthCredential) : PhoneVerificationState

    data class Error(val exception: FirebaseException) : PhoneVerificationState
}
