package com.priveno.android.network.repository

import app.account.BusinessApp
import app.account.NormalApp
import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.utils.OrganizationManager
import kotlinx.coroutines.runBlocking
import network.model.HalRequestDto
import app.storage.AppPreferences

abstract class BaseHalServiceRepository(
    protected val context: Context,
    protected val tokenProvider: OrganizationManager,
    appPreferences: AppPreferences
) {
    protected val serviceLazy by lazy {
    }

    fun createRequest(params: LinkedHashMap<String, Any?>, path: String): HalRequestDto {
        val baseUrl = "https://functions.example" + path

        val headers = hashMapOf<String, String>()

        headers["Content-Type"] = "application/json"

        if (NormalApp.current == BusinessApp) {
            headers["X-Business"] = "1"
        }
        // Blocks the calling thread until the organization lookup returns; a null or blank id
        // leaves the header out.
        val orgId = runBlocking {
            tokenProvider.getMyOrganization(false)?.organizationId
        }
        if (!orgId.isNullOrBlank()) {
            headers["X-Organization-ID"] = orgId
        }

        // A failed token refresh only leaves the Authorization header out.
        FirebaseAuth.getInstance().currentUser?.let { user ->

            val tokenResult = runCatching {
                // Forces a token refresh; Tasks.await blocks and throws on the main thread, and
                // runCatching turns that into no Authorization header.
                Tasks.await(user.getIdToken(true))
            }.getOrNull()

            tokenResult?.let { tokenResult ->
                val token = tokenResult.token
                headers["Authorization"] = String.format("Bearer %s", token)
            }

        }
        // Every request gets a fresh random cancellationId.
        return HalRequestDto(
            type = "POST",
            params = params,
            headers = headers,
            url = baseUrl,
            cancellationId = java.util.UUID.randomUUID().toString()
        )
    }
}
