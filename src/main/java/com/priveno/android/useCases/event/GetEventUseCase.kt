/*
 * Fetches event details for geo hashes from the community repository and converts them to Event
 * models tagged with the user's full phone number from AppPreferences. getEvent loads one event by
 * its id, and getEventList loads several by their ids in one request.
 */
package com.priveno.android.useCases.event

import app.common.CommonUtils.toUserFailure
import domain.CommunityRepository
import app.network.dto.GetEventsRequestDto
import com.priveno.android.network.repository.community.CommunityServiceRepositoryImpl
import app.storage.AppPreferences
import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventGeoHash
import com.priveno.android.utils.EventDetailNotFoundException

class GetEventUseCase(
    private val repository: CommunityRepository,
    private val preferenceHelper: AppPreferences,
) {
    /**
     * The outer Result fails on thrown errors. The inner Result fails with
     * EventDetailNotFoundException when the repository returns no rows.
     */
    suspend fun getEvent(
        geoHash: EventGeoHash,
    ): Result<Result<Event>> {
        val phoneNumber = preferenceHelper.getFullPhoneNumber()
        // Only the first detail row is used, and any further rows are ignored.
        return runCatching { repository.getEventDetails(geoHash.eventId).firstOrNull() }
            .mapCatching { response ->
                if (response == null) {
                    Result.failure(EventDetailNotFoundException.INSTANCE)
                } else {
                    Result.success(response.toEvent(geoHash, phoneNumber))
                }
            }
            .toUserFailure()
    }

    suspend fun getEventList(
        geoHashes: ArrayList<EventGeoHash>
    ): Result<List<Event>> {
        val phoneNumber = preferenceHelper.getFullPhoneNumber()
        // The cast reaches communityService on the concrete implementation, and runCatching turns
        // a failed cast into a failure. Output order follows the response, and each event's
        // matching hash is found by a linear search over geoHashes.
        return runCatching {
            (repository as CommunityServiceRepositoryImpl).communityService.value.getEventsByActiveState(
                GetEventsRequestDto(geoHashes.map { it.eventId }, false)
            )
        }
            .mapCatching { events ->
                // Keep only events whose id matches one of the requested geo hashes
                events.mapNotNull { event ->
                    geoHashes.firstOrNull { it.eventId == event.id }
                        ?.let { event.toEvent(it, phoneNumber) }
                }
            }
            .toUserFailure()
    }
}
