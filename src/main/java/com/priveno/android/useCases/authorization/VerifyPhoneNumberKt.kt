/*
 * Wraps phone verification in a cold flow of PhoneVerificationState that starts when collected.
 */
package com.priveno.android.useCases.authorization

import android.app.Activity
import kotlinx.coroutines.flow.callbackFlow
import com.priveno.android.model.authorization.PhoneVerificationState

var phoneNumber: String? = null
fun verifyPhoneNumber(activity: Activity, phoneNumber: String?) = callbackFlow<PhoneVerificationState> {
    // A null phone number is passed on as an empty string.
    this.verifyPhoneNumber(phoneNumber.orEmpty(), activity)
}
