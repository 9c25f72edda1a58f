/*
 * Builds a nearby-event query from a community filter and turns the repository's results into
 * EventGeoHash models. getEventHashes works out a center point, a radius and a time cutoff, then
 * hands them to fetchEventHashes. fetchEventHashes first loads categories through
 * GetEventCategoriesUseCase and passes them to each conversion.
 */
package com.priveno.android.useCases.event

import app.common.CommonUtils.toUserFailure
import domain.CommunityRepository
import maps.toLatLng
import app.network.dto.EventGeoHashDbo
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.communityFilter.CommunityFilterConfig
import com.priveno.android.model.communityFilter.EventsChooseArea
import com.priveno.android.model.event.EventGeoHash
import com.priveno.android.utils.LocationProvider

class GetEventHashesUseCase(
    private val repository: CommunityRepository,
    private val getEventCategoriesUseCase: GetEventCategoriesUseCase,
    private val locationProvider: LocationProvider,
) {
    suspend fun getEventHashes(
        filterConfig: CommunityFilterConfig,
    ): Result<List<EventGeoHash>> {
        // The filter's chosen point is used first. If it is null, the last device location is
        // used, and if that is also null, the point 0,0.
        val location = (if (filterConfig.chooseArea == EventsChooseArea.MyLocation) filterConfig.myLocation else filterConfig.selectedLocation)
            ?: locationProvider.awaitLastLocation()?.toLatLng()
            ?: LatLng(0.0,0.0)
        val distance = filterConfig.distance.meters
        // This is a cutoff timestamp in milliseconds: a current time of 10,000,000 and a filter
        // time of 3,600,000 give 6,400,000.
        val time = System.currentTimeMillis() - filterConfig.time.millis

        return fetchEventHashes(
            location = location,
            radius = distance,
            categoryIds = filterConfig.selectedCategoryIds,
            time = time,
        )
    }

    suspend fun fetchEventHashes(
        location: LatLng,
        radius: Double,
        categoryIds: ArrayList<String>,
        time: Long,
    ): Result<List<EventGeoHash>> {
        // If loading categories fails, the failure is dropped here and conversion goes on with an
        // empty category list rather than failing the whole call.
        val categories = getEventCategoriesUseCase.getEventCategories().getOrElse { emptyList() }

        return runCatching {
            // Integer division drops the remainder, so a cutoff of 6,400,999 ms becomes 6,400.
            repository.getNearbyEvents(
                center = location,
                radius = radius,
                eventCategories = categoryIds,
                // milliseconds to seconds
                limit = time / 1000,
            )
        }
            .mapCatching { data -> data.map { (it as EventGeoHashDbo).toEventGeoHash(categories) } }
            .toUserFailure()
    }
}
