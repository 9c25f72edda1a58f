/*
 * Wraps repository calls in suspend functions that return a Result, turning thrown exceptions into
 * failures and mapping responses to models. Which methods work depends on the constructor: alert
 * history needs the ContactRepository one, and the other two need the Lazy one.
 */
package com.priveno.android.useCases.businessPortal

import businessportal.BusinessPortalRepository
import app.contact.events.ContactRepository
import dagger.Lazy
import app.common.CommonUtils.toUserFailure

/**
 * Holds either a [ContactRepository] or a provider of [BusinessPortalRepository],
 * depending on the constructor that was used.
 */
class BusinessPortalUseCases {
    /**
     * Typed Any so both constructors can share one field; each method casts it back to the type it
     * needs.
     */
    private val repository: Any

    constructor(repository: ContactRepository) {
        this.repository = repository
    }

    constructor(repository: Lazy<BusinessPortalRepository>, kind: Int) {
        this.repository = repository
    }

    suspend fun getOrganizationAlertHistory(
        organizationId: String,
        page: Int,
        pageSize: Int
    ) = (repository as ContactRepository).let { repo ->
        runCatching {
            // The cast runs outside runCatching, so the wrong repository kind throws
            // ClassCastException instead of returning a failure.
            repo.loadOrganizationAlertHistory(organizationId, page, pageSize)
        }.mapCatching { it.toOrganizationAlertHistoryResponseDataModel() }
    }

    suspend fun loadMyOrganization() =
        ((repository as Lazy<*>).get() as BusinessPortalRepository).let { repo ->
            runCatching {
                // An empty list makes first() throw, and mapCatching turns that into a failed
                // Result.
                repo.getOrganizations()
            }.mapCatching { organizations ->
                organizations.map { it.toOrganization() }.first()
            }.toUserFailure()
        }

    suspend fun getUserDispatchersGroups(
        userId: String
    ) = ((repository as Lazy<*>).get() as BusinessPortalRepository).let { repo ->
        runCatching {
            // Mapping inside runCatching makes conversion errors failures too.
            repo.getDispatcherGroups(userId).toDispatcherList()
        }
    }
}
