package com.priveno.android.b2b

import app.callback.MemberServiceRepository
import com.priveno.android.ble.DeviceConnector
import com.priveno.android.extensions.withCoroutine as launchInScope
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.network.repository.authorization.MemberServiceRepositoryImpl
import com.priveno.android.network.repository.contact.ContactServiceRepositoryImpl
import app.contact.events.ContactRepository
import app.account.BusinessApp
import app.account.NormalApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import preferences.BasePreference

/**
 * Observes the status of the beacon holder's alert members and
 * keeps the beacon's emergency state (and its blinker) in sync.
 */
class B2BHandler(
    private val preferences: BasePreference,
    private val authRepository: MemberServiceRepository,
    private val contactRepository: ContactRepository,
    private val bleManager: DeviceConnector,
) {
    var observeJob: Job? = null

    // map phone -> listener job
    val contactJobs: MutableList<Job> = ArrayList()

    // map phoneNumber -> contact status (ContactStatusCollector writes it)
    val cache: HashMap<String, Any> = HashMap()

    // Group-wide emergency status
    /**
     * Starts from the persisted value, so an emergency survives a restart before any status
     * arrives.
     */
    private val _emergencyFlow = MutableStateFlow(
        preferences.getBoolean("isBeaconInEmergency", false)
    )

    /**
     * Emits whether the beacon is currently in emergency.
     * The last value is persisted under "isBeaconInEmergency".
     * Callers get a read-only view; only invalidateEmergencyStatus writes the value.
     *
     * @see invalidateEmergencyStatus
     */
    val emergencyFlow: StateFlow<Boolean> = _emergencyFlow.asStateFlow()

    /** Whether this user is a business (B2B) user: only in the business flavour of the app. */
    val isBusinessUser: StateFlow<Boolean> = MutableStateFlow(NormalApp.instance == BusinessApp.instance)

    private val emergencyMutex = Mutex()

    private suspend fun connectStatusListeners(contactId: String) {
        // The cast throws ClassCastException unless the repository is
        // ContactServiceRepositoryImpl.
        val statusFlow = (contactRepository as ContactServiceRepositoryImpl).observeContactStatus(contactId)
        // Each (phone, status) pair updates the cache and recomputes the group flag.
        statusFlow.collect(ContactStatusCollector(this))
    }

    private suspend fun getAlertMembersForBeaconHolder() {
        // Keeps the current members and listeners when the request fails
        val alertMembers = runCatching {
            (authRepository as MemberServiceRepositoryImpl).userApi.value.getAlertMembersForBeaconHolder()
        }.getOrElse { return }
        startObservingContacts(alertMembers)
    }

    /**
     * Recomputes the emergency state, persists and publishes it,
     * and starts or stops the beacon's blinker accordingly.
     */
    suspend fun invalidateEmergencyStatus(): Unit = emergencyMutex.withLock {
        val features = bleManager.features
        val isInEmergency = withContext(Dispatchers.Main) {
            // Cache is only touched on Main, so the read happens there too. A contact that is
            // InEmergency, or any value equal to true, means emergency, and an empty cache gives
            // false.
            cache.values.any { it == true || it == ContactStatus.InEmergency }
        }
        preferences.putBoolean("isBeaconInEmergency", isInEmergency)
        _emergencyFlow.emit(isInEmergency)
        if (isInEmergency) {
            features.blinker.startBlinking()
        } else {
            val blinker = features.blinker
            // Tear-down only runs while the blinker is active.
            if (blinker.blinking) {
                blinker.blinking = false
                blinker.blinkTimer.cancel()
                blinker.stopBlinking()
            }
        }
    }

    /**
     * Starts observing status changes of alert members
     * belonging to the current beacon holder's account.
     *
     * Only active on the business flavor of the app.
     */
    fun startObserving() {
        // Returns unless the two app instances are equal.
        if (NormalApp.instance != BusinessApp.instance) {
            return
        }

        // This scope is not tied to the caller, so startObserving returns right after launching.
        observeJob = launchInScope(Dispatchers.Default) {
            getAlertMembersForBeaconHolder()
            // Each update-status change reloads the alert members. runCatching ends observation
            // quietly on any failure.
            runCatching {
                (authRepository as MemberServiceRepositoryImpl).observeUpdateStatusChanges().collect {
                    getAlertMembersForBeaconHolder()
                }
            }
        }
    }

    /**
     * Cancels the listeners of previously observed contacts and
     * starts one status listener per contact in [contactIds].
     */
    suspend fun startObservingContacts(contactIds: List<String>) {
        // Old listeners are cancelled first so that contacts no longer observed stop reporting.
        for (job in contactJobs) {
            job.cancel()
        }
        contactJobs.clear()
        // Clearing before recomputing reports no emergency until the new listeners feed fresh
        // statuses. The cache is read and written only on Main, which keeps access to the HashMap
        // serialized.
        withContext(Dispatchers.Main) {
            cache.clear()
        }
        invalidateEmergencyStatus()
        // Start listening for all of contacts
        for (contactId in contactIds) {
            // Each listener gets its own IO scope outside observeJob and can only be cancelled
            // through contactJobs.
            val job = CoroutineScope(Dispatchers.IO).launch {
                connectStatusListeners(contactId)
            }
            contactJobs.add(job)
        }
    }
}
