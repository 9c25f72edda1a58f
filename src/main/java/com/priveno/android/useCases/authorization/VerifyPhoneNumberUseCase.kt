package com.priveno.android.useCases.authorization

import android.app.Activity

/** Verifies the phone number by SMS: a cold flow of the verification states (see [verifyPhoneNumber]). */
class VerifyPhoneNumberUseCase {
    operator fun invoke(activity: Activity, phoneNumber: String?) = verifyPhoneNumber(activity, phoneNumber)
}
