/*
 * Builds a Retrofit service of type T and describes authenticated POST calls as HalRequestDto
 * objects aimed at BaseApiClient's server. createRequest gathers headers from app state, the
 * current organization and the signed-in Firebase user, then packs the non-null parameters into
 * the body. It blocks the calling thread while it waits for both the organization and the token.
 */
package com.priveno.android.network.repository

import app.account.BusinessApp
import app.account.NormalApp
import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import app.network.BaseApiClient
import com.priveno.android.utils.OrganizationManager
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import network.model.HalRequestDto
import app.storage.AppPreferences

abstract class BaseHalServiceRepository<T>(
    protected val context: Context,
    protected val tokenProvider: OrganizationManager,
    appPreferences: AppPreferences,
    serviceClass: Class<T>
) {
    // Built on first use; every request goes to the same server as BaseApiClient's.
    protected val service: T by lazy {
        Retrofit.Builder()
            .baseUrl(BaseApiClient.serverUrl.trimEnd('/') + "/")
            .addConverterFactory(BaseApiClient.sharedInstance.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(serviceClass)
    }

    fun createRequest(params: LinkedHashMap<String, Any?>, path: String): HalRequestDto {
        val baseUrl = BaseApiClient.serverUrl.trimEnd('/') + path

        val headers = hashMapOf<String, String>()

        headers["Content-Type"] = "application/json"

        // X-Business is sent only when the two instances compare equal.
        if (NormalApp.instance == BusinessApp.instance) {
            headers["X-Business"] = "1"
        }
        // runBlocking waits for getMyOrganization(false); a null organization or a blank id leaves
        // X-Organization-ID out.
        val orgId = runBlocking {
            tokenProvider.getMyOrganization(false)?.id
        }
        if (!orgId.isNullOrBlank()) {
            headers["X-Organization-ID"] = orgId
        }

        // A failed token refresh only leaves the Authorization header out.
        FirebaseAuth.getInstance().currentUser?.let { user ->

            val tokenResult = runCatching {
                // getIdToken(true) forces a refresh, and Tasks.await blocks until it finishes; any
                // thrown exception turns into null through runCatching.
                Tasks.await(user.getIdToken(true))
            }.getOrNull()

            tokenResult?.let { tokenResult ->
                val token = tokenResult.token
                headers["Authorization"] = String.format("Bearer %s", token)
            }

        }
        // Every request gets a fresh random cancellationId.
        // Parameters without a value are left out of the body.
        return HalRequestDto(
            method = "POST",
            body = params.filterValues { it != null }.mapValues { it.value.toString() },
            headers = headers,
            url = baseUrl,
            requestUuid = java.util.UUID.randomUUID().toString()
        )
    }
}
