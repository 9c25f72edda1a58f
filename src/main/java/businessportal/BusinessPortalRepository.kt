package businessportal

import pa.OrganizationDto
import pa.UserDispatchersGroupsDto

/**
 * The organization calls of the business portal. BusinessPortalRepositoryImpl implements it.
 */
interface BusinessPortalRepository {
    suspend fun syncUserRapid(organizationId: String): Any?

    suspend fun getOrganizations(): List<OrganizationDto>

    suspend fun getDispatcherGroups(organizationId: String): UserDispatchersGroupsDto
}
