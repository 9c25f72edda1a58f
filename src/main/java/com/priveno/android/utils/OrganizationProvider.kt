package com.priveno.android.utils

import model.TokenResponse

/**
 * What the API clients and EmergencyHandler read of the user's organization. OrganizationManager
 * implements it.
 */
interface OrganizationProvider {
    suspend fun getOrganization(forceLoad: Boolean): TokenResponse?

    suspend fun getMyOrganization(forceLoad: Boolean): TokenResponse? = getOrganization(forceLoad)

    suspend fun hasEmergencyContacts(): Boolean

    suspend fun hasCheckInContacts(): Boolean

    /** Whether the user belongs to an organization. */
    suspend fun isMember(): Boolean = getMyOrganization(false) != null

    /** Whether the organization has contacts that an alert goes to. */
    suspend fun hasRecipients(): Boolean = hasEmergencyContacts()
}
