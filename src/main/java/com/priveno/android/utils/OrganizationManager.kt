/*
 * Caches the user's organization and its dispatcher contacts in state flows, loading each from
 * BusinessPortalUseCases only when its cache is empty. Contacts depend on the organization:
 * getOrganizationContacts needs the clientId of an organization already loaded by
 * getMyOrganization and returns null otherwise. Each fresh load notifies the DeviceConnector
 * through organizationChanged or onGroupsUpdated, and logout clears both caches so the next calls
 * reload. When NormalApp.instance differs from BusinessApp.instance, no organization is loaded and
 * both contact checks report false.
 */
package com.priveno.android.utils

import dagger.Lazy
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.model.businessPortal.Dispatcher
import com.priveno.android.model.contact.Contact
import com.priveno.android.useCases.businessPortal.BusinessPortalUseCases
import com.priveno.android.useCases.businessPortal.SyncRapidUserUseCase
import app.account.BusinessApp
import app.account.NormalApp
import model.TokenResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach

class OrganizationManager(
    private val organizationService: BusinessPortalUseCases,
    // Unused; the DI hands in two flag-reader lambda groups (app.contacts2).
    contactsFactory: Any,
    contactReader: Any,
    private val contactsService: BusinessPortalUseCases,
    private val bleManagerProvider: Lazy<DeviceConnector>,
    bleStateSource: Lazy<SyncRapidUserUseCase>,
) : OrganizationProvider {
    private val contactsState = MutableStateFlow<List<Contact>?>(null)
    val contactsFlow = contactsState.asStateFlow()

    private val organizationState = MutableStateFlow<TokenResponse?>(null)

    /**
     * Each value seen by a collector also calls organizationChanged, so every collector adds its
     * own notification alongside the one made after a load.
     */
    val organizationAsFlow = organizationState.asStateFlow()
        .onEach {
            bleManagerProvider
                .get()
                .organizationChanged()
        }

    override suspend fun getOrganization(forceLoad: Boolean) = getMyOrganization(forceLoad)

    override suspend fun getMyOrganization(
        forceLoad: Boolean
    ): TokenResponse? {
        if (forceLoad) {
            // Forcing a load clears the cache first, so collectors see null before the new value
            // arrives.
            organizationState.emit(null)
        }

        var organization = organizationState.value
        if (organization != null) {
            return organization
        }

        // When these instances differ, no request is made and the cache stays null.
        if (NormalApp.instance != BusinessApp.instance) {
            organizationState.emit(null)

            return null
        }

        // A failed load becomes null; it is still emitted and reported as an organization change,
        // and the next call tries again because a null cache is not treated as a hit.
        organization = organizationService.loadMyOrganization().getOrNull()
        organizationState.emit(organization)

        bleManagerProvider
            .get()
            .organizationChanged()

        return organization
    }

    suspend fun getOrganizationContacts(): List<Contact>? {
        val clientId = organizationState.value?.clientId ?: return null

        contactsState.value?.let { contacts ->
            return contacts
        }

        // A failure becomes an empty list, which is cached like any other result until logout
        // clears it.
        val result = contactsService.getUserDispatchersGroups(clientId).getOrElse { emptyList() }

        contactsState.emit(result)

        bleManagerProvider
            .get()
            .onGroupsUpdated()

        return result
    }

    override suspend fun hasCheckInContacts(): Boolean {
        if (NormalApp.instance != BusinessApp.instance) {
            return false
        }

        val canUpdate = getOrganizationContacts()

        // True only if at least one contact is a Dispatcher without blockEditing.
        return !canUpdate.isNullOrEmpty() && canUpdate.any { it.isCheckIn }
    }

    override suspend fun hasEmergencyContacts(): Boolean {
        if (NormalApp.instance != BusinessApp.instance) {
            return false
        }

        val canUpdate = getOrganizationContacts()

        return !canUpdate.isNullOrEmpty()
    }

    suspend fun logout() {
        organizationState.emit(null)
        contactsState.emit(null)
    }
}

/** Named dispatchers take check-ins; the organization's 911 entry (blockEditing) does not. */
private val Contact.isCheckIn: Boolean
    get() = this is Dispatcher && !blockEditing
