/*
 * Declares contact calls: suspending writes that create, edit, configure and delete contacts,
 * suspending loads of contacts, details, alert history and user status, and two Flows that follow
 * a contact's friend state and a user's status. Suspending members must run inside a coroutine.
 */
package app.contact.events

import alert.AlertHistoryDto
import alert.OrganizationAlertHistoryResponseDto
import app.network.contact.ContactDbo
import kotlinx.coroutines.flow.Flow

/**
 * The member's contacts on the back end, their alert history and their status in the realtime
 * database. ContactServiceRepositoryImpl implements it.
 */
interface ContactRepository {
    suspend fun updateContactSettings(contactId: String, settings: Map<String, Any?>): Boolean

    suspend fun createContact(
        firstName: String,
        lastName: String,
        phoneNumber: String?,
        countryCode: String?,
        email: String?,
    ): Boolean

    suspend fun deleteContact(contactId: String): Boolean

    suspend fun deleteMultipleContacts(contactIds: List<String>): Boolean

    fun listenFriendStateChanges(contactId: String): Flow<Boolean>

    fun listenStatusChanges(userId: String): Flow<Any?>

    /**
     * Takes the contact id as a Long, while the other contact methods take String ids.
     */
    suspend fun loadContactAlertHistory(contactId: Long): List<AlertHistoryDto>

    /**
     * page and size select one page of the organization's alert history.
     */
    suspend fun loadOrganizationAlertHistory(organizationId: String, page: Int, size: Int): OrganizationAlertHistoryResponseDto

    suspend fun loadContactDetail(contactId: String): ContactDbo

    suspend fun loadContacts(): List<ContactDbo>

    suspend fun updateContactInfo(contactId: String, firstName: String, lastName: String, email: String): Boolean

    suspend fun loadUserStatus(userId: String): Any?
}
