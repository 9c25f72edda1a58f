/*
 * Reads contact locations through the Retrofit API and writes live-tracking values and device
 * locations to Firebase Realtime Database. Both write methods suspend the calling coroutine until
 * Firebase reports completion, which reaches the continuation through TaskCompleteListener.
 */
package com.priveno.android.network.repository.location

import android.content.Context
import app.api.ContactsLocationsApi
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.database.FirebaseDatabase
import app.network.BaseApiClient
import location.LocationServiceRepository
import app.storage.AppPreferences
import app.tasks.TaskCompleteListener
import com.priveno.android.utils.OrganizationManager
import kotlinx.coroutines.suspendCancellableCoroutine
import location.LocationDbo
import location.ContactLocationDto as LocationDto

internal class LocationServiceRepositoryImpl
constructor(
        serviceClass: Class<ContactsLocationsApi>,
        preferences: AppPreferences,
        context: Context,
        organizationManager: OrganizationManager,
        mode: Int
) : BaseApiClient<ContactsLocationsApi>(serviceClass, preferences, context, organizationManager),
        LocationServiceRepository {

    override suspend fun loadLocations(user: String): List<LocationDto> {
        val list = ArrayList<LocationDto>()
        // Each response element is a map, and entries from all maps are appended in response
        // order, so a key repeated across maps yields two entries.
        for (map in retrofit.value.getContactsLocations(user)) {
            // Each location is keyed by the phone it belongs to
            for ((key, loc) in map) {
                // The DTO is mutated in place before being added, so every returned location
                // carries its map key as its phone.
                loc.phone = key
            }
            list.addAll(map.values)
        }
        return list
    }

    // Overwrites whatever is stored at live_tracking/key with the given string.
    override suspend fun updateLiveTracking(key: String, value: String) = suspendCancellableCoroutine<Unit> { continuation ->
        FirebaseDatabase.getInstance().getReference("live_tracking")
                .child(key)
                .setValue(value)
                .addOnCompleteListener(TaskCompleteListener(continuation, 1) as OnCompleteListener<Void>)

    }

    // Stores under locations/locationKey/ownerPhone/deviceId, using shortened map keys only when
    // the device config enables them, and full keys when no config exists.
    override suspend fun saveLocations(ownerPhone: String, deviceId: String, locationKey: String, location: LocationDbo) = suspendCancellableCoroutine<Unit> { continuation ->
        FirebaseDatabase.getInstance()
                .getReference("locations")
                .child(locationKey)
                .child(ownerPhone)
                .child(deviceId)
                .setValue(location.toMap(preferences.getDeviceConfig()?.shortenLocationKeys ?: false))
                .addOnCompleteListener(TaskCompleteListener(continuation, 2) as OnCompleteListener<Void>)
    }
}
