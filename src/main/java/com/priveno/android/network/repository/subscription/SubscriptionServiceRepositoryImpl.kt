/*
 * Sends subscription calls through the Retrofit service that BaseApiClient exposes as
 * retrofit.value, which both repository methods use.
 */
package com.priveno.android.network.repository.subscription

import android.content.Context
import app.network.BaseApiClient
import com.priveno.android.utils.OrganizationManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import app.api.SubscriptionApi
import subscription.SubscriptionRepository
import subscription.AvailablePlansDto
import app.storage.AppPreferences

class SubscriptionServiceRepositoryImpl(
    apiClass: Class<SubscriptionApi>,
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    timeout: Int
) :
    BaseApiClient<SubscriptionApi>(apiClass, preferences, context, organizationManager), SubscriptionRepository {
    override suspend fun confirmSubscription(json: String): Boolean {
        // The raw JSON string is parsed into a JsonObject first, so malformed input throws here
        // before any request is sent.
        val submit = Json.decodeFromString<JsonObject>(json)
        // Reports success only for a 2xx status, and the response body is ignored.
        return retrofit.value.confirmSubscription(submit).isSuccessful
    }

    override suspend fun fetchRemoteAvailablePlans(): AvailablePlansDto = retrofit.value.fetchAvailablePlans()
}
