/*
 * Handles two device operations: a self-call request through the inherited api cast to
 * PhoneLimitApi, and a Firestore record of the device's push token with its login or logout state.
 * The Firestore write is bridged into a coroutine by handing the continuation to both a completion
 * listener and a failure listener. The phone number and country are read from preferences before
 * the write, so both must already be saved.
 */
package com.priveno.android.network.repository.common

import android.content.Context
import app.api.PhoneLimitApi
import app.callback.FailureResumer
import app.network.BaseApiClient
import app.storage.AppPreferences
import app.tasks.CommonRepository
import app.tasks.TaskCompleteListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Response
import com.priveno.android.utils.OrganizationManager
import kotlinx.coroutines.suspendCancellableCoroutine
import network.model.DeviceDetailsDto

class CommonServiceRepositoryImpl(
    apiClientClass: Class<*>,
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    apiClientClass2: Int
) : BaseApiClient<Any?>(
    apiClientClass,
    preferences,
    context,
    organizationManager
), CommonRepository {
    val commonApi: PhoneLimitApi get() = api.value as PhoneLimitApi

    override suspend fun doFakeCall(organizationId: String): Any? {
        // The request parameters are a fixed duration of "5" and the organization id;
        // LinkedHashMap keeps them in insertion order.
        val map: MutableMap<String, String> = LinkedHashMap(
            mapOf(
                "duration" to "5",
                "organization_id" to organizationId
            )
        )

        val phoneLimitsResponse = (api.value as PhoneLimitApi).selfCall(map)

        // This is the decoded body, or null when the response was not successful.
        return phoneLimitsResponse.body()
    }

    override suspend fun setPushNotificationStatus(deviceToken: String, isLogin: Boolean) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            val phoneNumber = preferences.sharedPreferences.getString("savedPhoneNumber", null)
                ?: throw NullPointerException("Missing user Phone number")
            // If either value is missing, the exception thrown inside the block fails the call
            // before any Firestore write happens.
            val country = preferences.getSavedCountry()?: throw NullPointerException("Missing user Country")

            val deviceRecord =
                DeviceDetailsDto(deviceToken, "android", if (isLogin) "login" else "logout")
            // The document key is the dial code followed by the phone number, so "44" and "123"
            // give "44123". Each number therefore has one record, and set() replaces it on every
            // later write.
            val firestore =
                FirebaseFirestore.getInstance()
                    .collection("pushnotificationrecord")
                    .document(country.dialCode + phoneNumber)
            firestore.set(deviceRecord)
                .addOnCompleteListener(TaskCompleteListener(continuation, 0) as OnCompleteListener<Void>)
                .addOnFailureListener(FailureResumer(continuation as CancellableContinuation<Any?>, 2))
        }
}
