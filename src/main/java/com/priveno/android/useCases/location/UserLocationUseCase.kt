/*
 * Holds either a contact location manager or a location service repository, chosen by constructor,
 * and forwards location saving or loading to it.
 */
package com.priveno.android.useCases.location

import locationservice.LocationServiceRepository
import com.priveno.android.network.repository.location.LocationServiceRepositoryImpl
import com.priveno.android.utils.contacts.ContactLocationManager
import location.LocationDbo

class UserLocationUseCase {

    /**
     * Each method casts this to the type it needs, so sendUserLocation only works with a
     * LocationServiceRepositoryImpl and loadContactLocation only with a ContactLocationManager.
     */
    private val dataSource: Any

    public constructor(contactLocationManager: ContactLocationManager) {
        dataSource = contactLocationManager
    }

    public constructor(locationServiceRepository: LocationServiceRepository) {
        dataSource = locationServiceRepository
    }

    suspend fun sendUserLocation(
        trackId: String,
        personId: String,
        eventId: String,
        locationDbo: LocationDbo
    ) {
        // A blank trackId, or one equal to "0", returns without sending anything.
        if (trackId.isBlank() || trackId == "0") return

        // Failures are ignored
        runCatching {
            val repository = (dataSource as LocationServiceRepositoryImpl)
            repository.saveLocations(trackId, eventId, personId, locationDbo)
            locationDbo.toString()
        }
    }

    /**
     * Not wrapped in runCatching, so a mismatched data source or a loading error reaches the
     * caller.
     */
    suspend fun loadContactLocation(eventId: String?, personId: String?) =
        (dataSource as ContactLocationManager).loadMapItems(eventId, personId)
}
