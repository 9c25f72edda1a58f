package com.priveno.android.network.repository.businessPortal

import android.content.Context
import app.api.OrganizationApi
import app.network.BaseApiClient
import app.network2.Response
import app.portal.BusinessPortalRepository
import app.storage.AppPreferences
import com.priveno.android.utils.OrganizationManager

/**
 * Implementation of BusinessPortalRepository
 * Handles all business portal related operations
 */
class BusinessPortalRepositoryImpl(
    apiClientClass: Class<*>,
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    apiClientClass2: Int
) : BaseApiClient(
    apiClientClass,
    preferences,
    context,
    organizationManager,
    apiClientClass2
), BusinessPortalRepository {

    /**
     * Syncs the user and returns the body of the response
     */
    override suspend fun syncUserRapid(organizationId: String): Any? {
        // Throws ClassCastException if this client was built for an API class other than
        // OrganizationApi.
        val response: Response = (api.value as OrganizationApi).syncUser(organizationId)
        // Only the inner response body is returned, which may be null; status and headers are
        // dropped.
        return response.response.body
    }
}
