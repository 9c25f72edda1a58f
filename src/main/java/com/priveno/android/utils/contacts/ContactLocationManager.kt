package com.priveno.android.utils.contacts

import app.map.model.LocationProvider
import location.LocationServiceRepository

/**
 * Builds the live map's items from the contacts' tracks that the back end returns: each contact's
 * latest pin and one line per track, counting only points since the map's clear time.
 */
class ContactLocationManager(private val repository: LocationServiceRepository) {

    /** With a phone given, only that contact's items are kept; a null clear time loads every point. */
    suspend fun loadMapItems(contactPhone: String?, clearTimestamp: String?): Result<List<LocationProvider>> =
        runCatching {
            repository.loadLocations(clearTimestamp ?: "0")
                .filter { contactPhone.isNullOrBlank() || it.phone == contactPhone }
                .flatMap { it.toContactPin() + it.toContactLines() }
        }
}
