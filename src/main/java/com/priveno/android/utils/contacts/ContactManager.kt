package com.priveno.android.utils.contacts

import com.priveno.android.utils.CustomNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.network.contact.ContactDbo

class ContactManager {

    private val scope = CoroutineScope(Dispatchers.IO)

    // Loaded contacts by key, kept in insertion order
    private val contactsByKey = LinkedHashMap<String, ContactDbo>()

    private val contactStatuses = mutableMapOf<String, ContactDbo?>()

    private val _contacts = MutableStateFlow<List<Contact>>(emptyList())

    /**
     * Read-only view of _contacts, so only this class can emit.
     */
    val contacts = _contacts.asStateFlow()

    fun hasFriendInEmergency(): Boolean {
        // A contact whose status is null counts as not active.
        return contactsByKey.values.any { statusOf(it)?.isActive == true }
    }

    fun statusOf(contact: ContactDbo): ContactStatus? {
        return contact.status?.value()
    }

    suspend fun hasContacts(): Boolean {
        return true
    }

    suspend fun hasNudgesContacts(): Boolean {
        return false
    }

    suspend fun hasFootstepsContacts(): Boolean {
        return false
    }

    suspend fun fetchEmergencyCallingContact(): ContactDbo? {
        return null
    }

    suspend fun fetchEmergencyContacts(): List<ContactDbo> {
        return emptyList()
    }

    suspend fun statusForContact(contactKey: String): ContactDbo? {
        // Null is returned both for an unknown key and for a key stored with a null value.
        return contactStatuses[contactKey]
    }

    suspend fun loadContactDetail(contactKey: String): Result<ContactDbo> {
        val contact = ContactDbo()
        // Both launches run on the IO scope without being awaited, so the contact is returned
        // before any listener has published.
        scope.launch { connectFriendStatusListeners(contact) }
        scope.launch { connectStatusListeners(contact) }
        return Result.success(contact)
    }

    suspend fun loadContacts(ownerKey: String, reload: Boolean): Result<List<Contact>> {
        // The launches are not awaited. An empty contactsByKey launches nothing.
        contactsByKey.values.forEach { contact ->
            scope.launch { connectFriendStatusListeners(contact) }
            scope.launch { connectStatusListeners(contact) }
        }
        return Result.success(emptyList())
    }

    suspend fun updateContactInfo(
        contactKey: String,
        name: String,
        email: String,
        phone: String
    ): ContactDbo {
        return ContactDbo()
    }

    suspend fun updateContactSettings(
        contactKey: String,
        settings: Map<String, Any?>
    ): ContactDbo {
        return ContactDbo()
    }

    @Throws(CustomNetworkException::class)
    suspend fun createContact(
        name: String,
        email: String,
        phone: String,
        imageUrl: String,
        password: String
    ): ContactDbo? {
        return ContactDbo()
    }

    suspend fun deleteContacts(contactKeys: List<String>): ContactDbo? {
        return ContactDbo()
    }

    suspend fun deleteContact(contactKey: String): ContactDbo {
        return ContactDbo()
    }

    private suspend fun connectFriendStatusListeners(contact: ContactDbo) {
        scope.launch { connectStatusListeners(contact) }
    }

    private suspend fun connectStatusListeners(contact: ContactDbo) {
        // Publish the current contact list with the latest statuses
        scope.launch {
            // Every published entry is rebuilt from contactsByKey, and the emergency flag is
            // recomputed across all contacts, so every entry carries the same value.
            _contacts.emit(contactsByKey.map { (_, dbo) -> dbo.toContact(hasFriendInEmergency(), statusOf(dbo)) })
        }
    }
}
