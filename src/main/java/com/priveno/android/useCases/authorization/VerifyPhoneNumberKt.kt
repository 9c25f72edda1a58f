package com.priveno.android.useCases.authorization

import android.app.Activity
import kotlinx.coroutines.flow.flow

var phoneNumber: String? = null
/**
 * Cold flow: verification starts only on collection, and again for each collector.
 */
fun verifyPhoneNumber(activity: Activity, phoneNumber: String?) = flow {
    this.verifyPhoneNumberUseCase(phoneNumber, activity)
}
