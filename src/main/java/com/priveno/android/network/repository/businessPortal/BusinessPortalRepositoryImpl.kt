/*
 * Fetches organization data through the inherited api value, cast to OrganizationApi on every
 * call. Each method makes one suspending request. Only the rapid user sync unwraps a Retrofit
 * Response and returns its body; the other two return the decoded DTOs directly.
 */
package com.priveno.android.network.repository.businessPortal

import android.content.Context
import app.api.OrganizationApi
import app.network.BaseApiClient
import retrofit2.Response
import businessportal.BusinessPortalRepository
import app.storage.AppPreferences
import com.priveno.android.utils.OrganizationManager
import pa.OrganizationDto
import pa.UserDispatchersGroupsDto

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
) : BaseApiClient<Any?>(
    apiClientClass,
    preferences,
    context,
    organizationManager
), BusinessPortalRepository {

    /**
     * Syncs the user and returns the body of the response
     */
    override suspend fun syncUserRapid(organizationId: String): Any? {
        // The endpoint is typed as Response<Unit>, so an HTTP error code comes back inside the
        // wrapper rather than being thrown.
        val response: Response<Unit> = (api.value as OrganizationApi).userRapidSync(organizationId)
        // body() is null for an unsuccessful response, so callers get null instead of an exception
        // on an HTTP error.
        return response.body()
    }

    override suspend fun getOrganizations(): List<OrganizationDto> =
        (api.value as OrganizationApi).getMyOrganizations()

    override suspend fun getDispatcherGroups(organizationId: String): UserDispatchersGroupsDto =
        (api.value as OrganizationApi).getUserDispatchersGroups(organizationId)
}
