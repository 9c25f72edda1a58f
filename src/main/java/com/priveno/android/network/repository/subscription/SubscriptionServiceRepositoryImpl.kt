package com.priveno.android.network.repository.subscription

import android.content.Context
import app.network.BaseApiClient
import com.priveno.android.utils.OrganizationManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import repository.SubscriptionServiceRepository
import app.storage.AppPreferences

/**
 * Wraps BaseApiClient so subscription calls share its client setup and the given timeout.
 */
class SubscriptionServiceRepositoryImpl(
    apiClass: Class<*>,
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    timeout: Int
) :
    BaseApiClient(apiClass, preferences, context, organizationManager, timeout), SubscriptionServiceRepository {
    /**
     * Malformed JSON, or JSON that is not an object, throws before any request. Any 2xx response
     * counts as confirmed.
     */
    override suspend fun confirmSubscription(json: String): Boolean {
        val submit = Json.decodeFromString<JsonObject>(json)
        return retrofit.value.confirmSubscription(submit).isSuccessful
    }
}
