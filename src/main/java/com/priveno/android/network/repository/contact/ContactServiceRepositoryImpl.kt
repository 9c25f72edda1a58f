/*
 * Implements the contact repository over a REST API and a realtime database. Most REST calls first
 * load the device config and pick an endpoint version: a config with switchToV2 false selects V1,
 * while true or a null config selects V2. REST results come back as success flags or response
 * bodies, and a missing body becomes an HttpException. Contact status is read from
 * users/<id>/user_status, either once by suspending or continuously through a callback flow that
 * removes its listener when collection ends.
 */
package com.priveno.android.network.repository.contact

import app.api.ContactsApi
import app.callback.CoroutineResponseHandler
import app.contact.events.ContactRepository
import app.contact.events.ContactStatusListener
import app.network.BaseApiClient
import app.network.contact.ContactDbo
import alert.AlertHistoryDto
import app.network.contact.ContactsMultipleDeleteRequest
import app.storage.AppPreferences
import alert.OrganizationAlertHistoryResponseDto
import com.priveno.android.useCases.config.LoadDeviceConfigUseCase
import com.priveno.android.utils.CustomNetworkException
import com.priveno.android.utils.OrganizationManager
import android.content.Context
import android.util.Log
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.model.contact.ContactStatus
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

/**
 * The first three constructor values go to the base client, which provides the retrofit and
 * preferences members used below; configUseCase is kept here only to choose between V1 and V2
 * endpoints.
 */
class ContactServiceRepositoryImpl(
    preferences: AppPreferences,
    context: Context,
    organizationManager: OrganizationManager,
    private val configUseCase: LoadDeviceConfigUseCase
) : BaseApiClient<ContactsApi>(ContactsApi::class.java, preferences, context, organizationManager), ContactRepository {

    override suspend fun updateContactSettings(contactId: String, settings: Map<String, Any?>): Boolean {
        val path = configUseCase(true)
        val response = retrofit.value.let { api ->
            @Suppress("UNCHECKED_CAST")
            when (path?.switchToV2) {
                false -> api.updateContactBooleanV1(contactId, settings as Map<String, Boolean>)
                else -> api.updateContactBooleanV2(contactId, settings as Map<String, Boolean>)
            }
        }
        return response.isSuccessful
    }

    @Throws(CustomNetworkException::class)
    override suspend fun createContact(
        firstName: String,
        lastName: String,
        phoneNumber: String?,
        countryCode: String?,
        email: String?,
    ): Boolean {
        val path = configUseCase(true)
        // A missing saved phone number or dial code throws NullPointerException before any network
        // call is made.
        val contactPhone = preferences.getSavedPhoneNumber()
            ?: throw NullPointerException("Missing User Phone number")
        val countryDialCode = preferences.getSavedCountry()?.dialCode ?: throw NullPointerException("Missing User Country Dial Code")
        // Dial code and phone are joined with no separator, so "+49" and "1701234" give
        // "+491701234".
        val userContact = countryDialCode + contactPhone
        // The countryCode argument, not phoneNumber, is compared with the user's own joined
        // number; a match throws instead of sending a request.
        if(countryCode == userContact) {
            throw CustomNetworkException("You can't add yourself as contact")
        }
        val response = retrofit.value.let { api ->
            when(path?.switchToV2) {
                // Both versions send the same body. Blank name parts are dropped, so ("Ana", " ")
                // gives "Ana", and null phone, country code or email are sent as empty strings.
                false -> api.createContactV1(
                    ContactDbo(
                        firstName2 = firstName,
                        lastName2 = lastName,
                        name = arrayOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" "),
                        phone = phoneNumber ?: "",
                        countryCode = countryCode ?: "",
                        email = email ?: "",
                        )
                )
                else -> api.createContactV2(
                    ContactDbo(
                        firstName2 = firstName,
                        lastName2 = lastName,
                        name = arrayOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" "),
                        phone = phoneNumber ?: "",
                        countryCode = countryCode ?: "",
                        email = email ?: ""
                    )
                )
            }
        }
        return response.isSuccessful
    }

    override suspend fun deleteContact(contactId: String): Boolean {
        val path = configUseCase(true)
        val response = retrofit.value.let { api ->
            when(path?.switchToV2) {
                false -> api.deleteContactV1(contactId)
                else -> api.deleteContactV2(contactId)
            }
        }
        return response.isSuccessful
    }

    override suspend fun deleteMultipleContacts(contactIds: List<String>): Boolean {
        val path = configUseCase(true)
        val response = retrofit.value.let { api ->
            when(path?.switchToV2) {
                // All ids go in one request body, so the result is a single success flag for the
                // whole batch.
                false -> api.deleteContactsV1(
                    ContactsMultipleDeleteRequest(contactIds)
                )
                else -> api.deleteContactsV2(
                    ContactsMultipleDeleteRequest(contactIds)
                )
            }
        }
        return response.isSuccessful
    }

    /**
     * The flow emits nothing and stays open until the collector cancels it.
     */
    override fun listenFriendStateChanges(contactId: String): Flow<Boolean> = callbackFlow {
        awaitClose()
    }

    override fun listenStatusChanges(userId: String): Flow<Any?> = callbackFlow {
        awaitClose()
    }

    /** A contact's status as it changes: users/<contactId>/user_status, paired with the contact's id. */
    fun observeContactStatus(contactId: String): Flow<Pair<String, ContactStatus>> = callbackFlow<Any> {
        val reference = FirebaseDatabase.getInstance().getReference("users").child(contactId).child("user_status")
        // The listener gets this producer scope, so it can send status values into the flow.
        val listener = ContactStatusListener(this, contactId, 1)
        reference.addValueEventListener(listener)
        // The listener is removed when the collector stops, so no events arrive after the flow is
        // closed.
        awaitClose { reference.removeEventListener(listener) }
    }.map {
        @Suppress("UNCHECKED_CAST")
        it as Pair<String, ContactStatus>
    }

    override suspend fun loadContactAlertHistory(contactId: Long): List<AlertHistoryDto> {
        Log.d(
            "LoadingAlerts",
            "welcome in Repository",
        )
        val response = retrofit.value.getContactsStatusesHistory(contactId)
        // A null body, as with an error response, is turned into an HttpException that carries the
        // response.
        return response.body() ?: throw HttpException(response)
    }

    override suspend fun loadOrganizationAlertHistory(
        organizationId: String,
        page: Int,
        size: Int,
    ): OrganizationAlertHistoryResponseDto {
        val response = retrofit.value.getUserOrganizationAlerts(organizationId, page, size)

        return response.body() ?: throw HttpException(response)
    }

    override suspend fun loadContactDetail(contactId: String): ContactDbo {
        val contacts_list = loadContacts()
        // Each call reloads the full list and matches contactId against phone; first throws
        // NoSuchElementException when nothing matches.
        return contacts_list.first { it.phone == contactId }
    }

    override suspend fun loadContacts(): List<ContactDbo> {
        val useCase = configUseCase(true)
        val response = retrofit.value.let { api ->
            when(useCase?.switchToV2) {
                false -> api.getContactsV1()
                else -> api.getContactsV2()
            }
        }
        return response.contacts
    }

    override suspend fun updateContactInfo(
        contactId: String,
        firstName: String,
        lastName: String,
        email: String,
    ): Boolean {
        val useCase = configUseCase(true)
        // The map keeps insertion order. Unlike createContact, name does not drop blank parts, so
        // an empty lastName gives "Ana " with a trailing space.
        val contactDbo = linkedMapOf(
            "first_name" to firstName,
            "last_name" to lastName,
            "name" to arrayOf(firstName, lastName).joinToString(" "),
            "email" to email
        )
        val response = retrofit.value.let { api ->
            when(useCase?.switchToV2) {
                false -> api.updateContactV1(contactId, contactDbo)
                else -> api.updateContactV2(contactId, contactDbo)
            }
        }
        return response.isSuccessful
    }

    /**
     * Suspends until the one-time read of users/<userId>/user_status reaches
     * CoroutineResponseHandler, which holds the continuation and resumes it with its result.
     */
    override suspend fun loadUserStatus(userId: String) = suspendCancellableCoroutine<Any?> { continuation ->
        FirebaseDatabase.getInstance().getReference("users").child(userId).child("user_status")
            .addListenerForSingleValueEvent(CoroutineResponseHandler(continuation, 2))
    }
}
