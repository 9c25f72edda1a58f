/*
 * Sends emergency notifications and location nudges, and reports each outcome as a Boolean. Any
 * repository exception counts as false. The private constructor holds every dependency as
 * nullable. The first public constructor fills the emergency-send path (HAL repository and
 * preferences), and the second fills the nudge path (contacts and location). Calling a method
 * whose dependencies were left null throws NullPointerException at its !! access.
 */
package com.priveno.android.useCases.notification

import repository.NotificationRepository
import com.priveno.android.network.repository.notification.HalNotificationRepository
import com.priveno.android.utils.LocationProvider
import com.priveno.android.utils.OrganizationProvider
import com.priveno.android.utils.contacts.ContactManager
import app.storage.AppPreferences

// Each public constructor supplies only the dependencies of its own set of operations.
class EmergencyNotificationUseCase private constructor(
    private val repository: NotificationRepository,
    private val organizationProvider: OrganizationProvider,
    private val halRepository: HalNotificationRepository?,
    private val preferences: AppPreferences?,
    private val contactManager: ContactManager?,
    private val locationProvider: LocationProvider?
) {
    constructor(
        repository: NotificationRepository,
        halRepository: HalNotificationRepository,
        organizationProvider: OrganizationProvider,
        preferences: AppPreferences
    ) : this(repository, organizationProvider, halRepository, preferences, null, null)

    constructor(
        repository: NotificationRepository,
        organizationProvider: OrganizationProvider,
        contactManager: ContactManager,
        locationProvider: LocationProvider
    ) : this(repository, organizationProvider, null, null, contactManager, locationProvider)

    // Nothing is sent to the dispatcher; always reports false.
    suspend fun sendEmergencyToDispatcher(): Boolean {
        return false
    }

    suspend fun sendEmergencyNotification(
        latitude: String,
        longitude: String,
        trackId: String,
        timestamp: Long
    ): Boolean {
        val orgToken = organizationProvider.getMyOrganization(false)?.token
        // The device config picks the HAL repository over the default one; a missing config or a
        // null flag falls back to the default repository.
        val useHal = preferences!!.getDeviceConfig()?.shouldUseHaLayer ?: false
        val repo = if (useHal) halRepository!! else repository
        // The organization token may be null and is passed through unchanged.
        val sentMain = runCatching { repo.sendEmergencyNotification(latitude, longitude, trackId, timestamp, orgToken) }.getOrDefault(false)
        val sentDispatcher = sendEmergencyToDispatcher()
        // Because the dispatcher step returns false, the result equals the main send: true only if
        // the repository call returned true without throwing.
        return sentMain || sentDispatcher
    }

    suspend fun nudgeToContact(lat: Double, lon: Double): Boolean {
        val hasContact = contactManager!!.hasNudgesContacts()
        if (!hasContact) return false
        return runCatching { repository.nudgeContact(lat, lon) }.getOrDefault(false)
    }

    // Nothing is sent to the dispatcher; always reports false.
    suspend fun nudgeToDispatcher(): Boolean {
        return false
    }

    suspend fun nudgeToCurrentLocation(): Boolean {
        // With no last known location the nudge ends with false before any contact check or
        // request is made.
        val loc = locationProvider!!.awaitLastLocation() ?: return false
        val lat = loc.latitude
        val lon = loc.longitude
        val nudgeMainLat = lat
        val nudgeMainLon = lon
        val nudgeSentMain = nudgeToContact(nudgeMainLat, nudgeMainLon)
        val nudgeSentDispatcher = nudgeToDispatcher()
        return nudgeSentMain || nudgeSentDispatcher
    }

    /**
     * Works like nudgeToCurrentLocation but takes the caller's coordinates, so no location lookup
     * happens and the locationProvider is not needed.
     */
    suspend fun sendNudgeText(lat: Double, lon: Double): Boolean {
        val s1 = nudgeToContact(lat, lon)
        val s2 = nudgeToDispatcher()
        return s1 || s2
    }
}
