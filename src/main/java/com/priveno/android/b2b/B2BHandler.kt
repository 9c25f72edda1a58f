package com.priveno.android.b2b

import android.content.SharedPreferences
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callback.MemberServiceRepository

class B2BHandler(
    private val preferences: SharedPreferences,
    private val authRepository: MemberServiceRepository,
    private val contactRepository: ContactManager,
    private val bleManager: BleManager
) {
    // Group-wide emergency status
    private val _emergencyFlow = MutableStateFlow(false)
    /**
     * Callers get a read-only view; only invalidateEmergencyStatus writes the value.
     */
    val emergencyFlow: StateFlow<Boolean> get() = _emergencyFlow
    // map phoneNumber -> contact status
    val cache = HashMap<String, ContactStatus>()

    // map phone -> listener job
    private val contactJobs = HashMap<String, Job>()


    private var observeJob: Job? = null

    suspend fun startObserving() {
        // This scope is not tied to the caller, so startObserving returns right after launching.
        // runCatching ends observation quietly on any failure.
        observeJob = CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                (authRepository as MemberServiceRepositoryImpl).observeUpdateStatusChanges().collect { contacts ->
                    startObservingContacts(contacts)
                }
            }
        }
    }

    private suspend fun startObservingContacts(contacts: List<String>) {
        // The cache is read and written only on Main, which keeps access to the HashMap
        // serialized.
        withContext(Dispatchers.Main) {
            cache.clear()
        }
        // Start listening for all of contacts
        coroutineScope {
            for (contact in contacts) {
                val job = launch {
                    connectStatusListeners(contact)
                }
                // A repeated phone number replaces the stored job, and the earlier job keeps
                // running.
                contactJobs[contact] = job
            }
        }
    }

    private suspend fun getAlertMembersForBeaconHolder() {

    }

    private suspend fun connectStatusListeners(phone: String) {
        val statusChats = contactRepository.getStatusChats(phone)

        // Each (phone, status) pair updates the cache and recomputes the group flag.
        statusChats.collect(ContactStatusCollector(this))
    }

    suspend fun invalidateEmergencyStatus() {
        val isInEmergency = withContext(Dispatchers.Main) {
            // This is true if any contact is InEmergency. An empty cache gives false.
            cache.values.any { it == ContactStatus.InEmergency }
        }
        withContext(Dispatchers.Main) {
            _emergencyFlow.value = isInEmergency
        }
    }
}
