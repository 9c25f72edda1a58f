package app.network.dto

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.event.EventCategory
import com.priveno.android.model.event.EventGeoHash
import e8.n_2
import java.util.Date

/**
 * Every property has a default so an instance can be created empty and filled through the
 * annotated setters.
 */
data class EventGeoHashDbo(
    @get:n_2("lat")
    @set:n_2("lat")
    var lat: Double = 0.0,
    @get:n_2("lon")
    @set:n_2("lon")
    var lon: Double = 0.0,
    @get:n_2("hash")
    @set:n_2("hash")
    var hash: String = "",
    @get:n_2("timestamp")
    @set:n_2("timestamp")
    var timestamp: Long = 0, // epoch seconds
    @get:n_2("event_id")
    @set:n_2("event_id")
    var eventId: String = "",
    @get:n_2("event_category_id")
    @set:n_2("event_category_id")
    var categoryId: String = "",
    @get:n_2("is_anonymous")
    @set:n_2("is_anonymous")
    var isAnonymous: Boolean? = false,
    @get:n_2("is_hidden")
    @set:n_2("is_hidden")
    var isHidden: Boolean? = false
) {
    /**
     * Seconds become milliseconds, e.g. 1700000000 gives 1700000000000. An unknown categoryId
     * falls back to the default category, null isAnonymous reads as false, and hash and isHidden
     * are dropped.
     */
    fun toEventGeoHash(categories: List<EventCategory>) = EventGeoHash(
        location = com.google.android.gms.maps.model.LatLng(lat, lon),
        createdAt = Date(timestamp * 1000),
        id = eventId,
        category = categories.find { it.id == categoryId } ?: EventCategory.lazyInstance.value,
        isAnonymous = isAnonymous == true,
    )
}
