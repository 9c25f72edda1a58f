package location

/**
 * Contacts' locations from the back end and the user's own location and live-tracking writes in
 * the realtime database. LocationServiceRepositoryImpl implements it.
 */
interface LocationServiceRepository {
    suspend fun loadLocations(user: String): List<ContactLocationDto>

    suspend fun updateLiveTracking(key: String, value: String)

    suspend fun saveLocations(ownerPhone: String, deviceId: String, locationKey: String, location: LocationDbo)
}
