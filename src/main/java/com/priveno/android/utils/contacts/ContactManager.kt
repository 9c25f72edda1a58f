package com.priveno.android.utils.contacts

import android.content.Context
import app.contact.events.ContactRepository
import com.evvalor.countrycodepicker.Country
import com.evvalor.countrycodepicker.CountryList
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.utils.CustomNetworkException
import com.priveno.android.utils.OrganizationManager
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Collections
import app.network.contact.ContactDbo

/**
 * Holds the user's contacts, keyed by phone, as loaded from the contact repository, with each
 * friend's live status, and publishes them as Contact lists.
 */
class ContactManager(
    private val context: Context,
    private val contactRepository: ContactRepository,
    private val deviceConnector: Lazy<DeviceConnector>,
    private val organizationManager: Lazy<OrganizationManager>,
) {

    private val scope = CoroutineScope(Dispatchers.IO)

    // Loaded contacts by key, kept in insertion order
    val contactsByKey = LinkedHashMap<String, ContactDbo>()

    val contactStatuses: MutableMap<String, ContactStatus?> = Collections.synchronizedMap(mutableMapOf<String, ContactStatus?>())

    // One status listener per friend, by phone, so unfriending can cancel it
    private val friendStatusJobs = LinkedHashMap<String, Job>()

    // Phones whose friend flag is already followed, so a reload does not add a second listener
    private val friendStateListeners = Collections.synchronizedSet(mutableSetOf<String>())

    private val countries: List<Country> by lazy { CountryList.getAllCountries(context) }

    private val _contacts = MutableStateFlow<List<Contact>>(emptyList())

    /**
     * Read-only view of _contacts, so only this class can emit.
     */
    val contacts = _contacts.asStateFlow()
    val contactsFlow get() = contacts

    /** Re-emits on every contact or status change (statuses re-publish the list). */
    val refreshFlow get() = contacts

    fun hasFriendInEmergency(): Boolean {
        // A contact whose status is null counts as not active.
        return synchronized(contactsByKey) { contactsByKey.values.any { statusOf(it) == ContactStatus.InEmergency } }
    }

    fun statusOf(contact: ContactDbo): ContactStatus? {
        return contactStatuses[contact.phone]
    }

    suspend fun hasContacts(): Boolean {
        return loadedContacts().isNotEmpty()
    }

    suspend fun hasNudgesContacts(): Boolean {
        return loadedContacts().any { it.isNudge }
    }

    suspend fun hasFootstepsContacts(): Boolean {
        return loadedContacts().any { it.isFootsteps }
    }

    /** Whether any contact is a friend, that is an app user linked back to this user. */
    suspend fun hasLinkedContacts(): Boolean {
        return loadedContacts().any { it.isFriend }
    }

    /** Only friends share a position, so the map has contacts once any contact is a friend. */
    suspend fun isSharingEnabled(): Boolean = hasLinkedContacts()

    suspend fun isContactSetupComplete(): Boolean = hasContacts()

    /** The contact the phone calls in an emergency; a system-created entry maps to a CallCenter. */
    suspend fun fetchEmergencyCallingContact(): Contact? {
        return loadedContacts().firstOrNull { it.isEmergencyCall }?.let { it.toContact(countries, statusOf(it) ?: ContactStatus.Offline) }
    }

    /** The contacts that an alert goes to. */
    suspend fun fetchEmergencyContacts(): List<ContactDbo> {
        return loadedContacts().filter { it.isBeaconAlert }
    }

    suspend fun statusForContact(contactKey: String): ContactStatus? {
        // Null is returned both for an unknown key and for a key stored with a null value.
        return contactStatuses[contactKey]
    }

    suspend fun loadContactDetail(contactId: String): Result<ContactDbo> {
        val contact = contactsByKey[contactId] ?: contactRepository.loadContactDetail(contactId)
        // Both launches run on the IO scope without being awaited, so the contact is returned
        // before any listener has published.
        scope.launch { connectFriendStatusListeners(contact) }
        scope.launch { connectStatusListeners(contact) }
        return Result.success(contact)
    }

    /**
     * Cached contacts are returned unless forceRefresh is set or none are loaded. A failed load
     * leaves the cache as it was.
     */
    suspend fun loadContacts(pullFromCache: Boolean?, forceRefresh: Boolean): Result<List<Contact>> {
        if (forceRefresh || contactsByKey.isEmpty()) {
            val loaded = runCatching { contactRepository.loadContacts() }.getOrElse { return Result.failure(it) }
            synchronized(contactsByKey) {
                contactsByKey.clear()
                loaded.forEach { contactsByKey[it.phone] = it }
                // Listeners of removed contacts are stopped; kept friends keep theirs.
                friendStatusJobs.keys.filter { it !in contactsByKey }.forEach { friendStatusJobs.remove(it)?.cancel() }
            }
            publishContacts()
        }
        val snapshot = synchronized(contactsByKey) { contactsByKey.values.toList() }
        // The launches are not awaited. An empty contactsByKey launches nothing.
        snapshot.forEach { contact ->
            scope.launch { connectFriendStatusListeners(contact) }
            scope.launch { connectStatusListeners(contact) }
        }
        return Result.success(snapshot.map { it.toContact(countries, statusOf(it) ?: ContactStatus.Offline) })
    }

    suspend fun updateContactInfo(
        phone: String,
        firstName: String,
        lastName: String,
        email: String
    ): ContactDbo {
        contactRepository.updateContactInfo(phone, firstName, lastName, email)
        loadContacts(null, true)
        return contactsByKey[phone] ?: ContactDbo(firstName = firstName, lastName = lastName, email = email, phone = phone)
    }

    suspend fun updateContactSettings(
        contactId: String,
        contactSettings: Map<String, Any?>
    ): ContactDbo {
        contactRepository.updateContactSettings(contactId, contactSettings)
        loadContacts(null, true)
        return contactsByKey[contactId] ?: ContactDbo(phone = contactId)
    }

    @Throws(CustomNetworkException::class)
    suspend fun createContact(
        name: String,
        lastName: String,
        email: String,
        phone: String,
        countryCode: String
    ): ContactDbo? {
        contactRepository.createContact(name, lastName, phone, countryCode, email)
        loadContacts(null, true)
        return contactsByKey[phone]
    }

    /** Returns the last removed contact, or null when none was loaded. */
    suspend fun deleteContacts(contactIds: List<String>): ContactDbo? {
        contactRepository.deleteMultipleContacts(contactIds)
        val removed = contactIds.mapNotNull { removeContact(it) }
        publishContacts()
        return removed.lastOrNull()
    }

    suspend fun deleteContact(contactId: String): ContactDbo {
        contactRepository.deleteContact(contactId)
        val removed = removeContact(contactId)
        publishContacts()
        return removed ?: ContactDbo(phone = contactId)
    }

    /** Clears every contact, status and listener, as on logout. */
    suspend fun reset() {
        friendStatusJobs.values.forEach { it.cancel() }
        friendStatusJobs.clear()
        scope.coroutineContext.cancelChildren()
        friendStateListeners.clear()
        synchronized(contactsByKey) { contactsByKey.clear() }
        contactStatuses.clear()
        _contacts.emit(emptyList())
    }

    private fun removeContact(contactId: String): ContactDbo? {
        friendStatusJobs.remove(contactId)?.cancel()
        contactStatuses.remove(contactId)
        return synchronized(contactsByKey) { contactsByKey.remove(contactId) }
    }

    private suspend fun loadedContacts(): Collection<ContactDbo> {
        if (contactsByKey.isEmpty()) loadContacts(null, false)
        return synchronized(contactsByKey) { contactsByKey.values.toList() }
    }

    /**
     * Follows the contact's friend flag: becoming a friend starts a listener on the friend's
     * status, and unfriending cancels it and marks the contact offline.
     */
    private suspend fun connectFriendStatusListeners(contact: ContactDbo) {
        if (!friendStateListeners.add(contact.phone)) return
        contactRepository.listenFriendStateChanges(contact.phone).collect { isFriend ->
            val current = synchronized(contactsByKey) { contactsByKey[contact.phone] } ?: contact
            val changed = current.isFriend != isFriend
            current.isFriend = isFriend
            if (!changed && (!isFriend || friendStatusJobs[contact.phone] != null)) return@collect
            if (isFriend) {
                friendStatusJobs[contact.phone] = scope.launch {
                    contactRepository.listenStatusChanges(contact.phone).collect { status ->
                        contactStatuses[contact.phone] = status as? ContactStatus ?: ContactStatus.Offline
                        connectStatusListeners(contact)
                    }
                }
            } else {
                contactStatuses[contact.phone] = ContactStatus.Offline
                friendStatusJobs.remove(contact.phone)?.cancel()
                connectStatusListeners(contact)
            }
        }
    }

    private suspend fun connectStatusListeners(contact: ContactDbo) {
        // Publish the current contact list with the latest statuses
        scope.launch {
            // Every published entry is rebuilt from contactsByKey with its stored status.
            publishContacts()
        }
    }

    private suspend fun publishContacts() {
        val list = synchronized(contactsByKey) { contactsByKey.map { (_, dbo) -> dbo.toContact(countries, statusOf(dbo) ?: ContactStatus.Offline) } }
        _contacts.emit(list)
    }
}
