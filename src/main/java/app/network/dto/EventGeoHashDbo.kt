/*
 * Holds one Firestore geohash record for an event and turns it into the app's EventGeoHash model.
 * Each property is read and written under its snake_case field name, and every constructor
 * parameter has a default so Firestore can build the object without arguments.
 */
package app.network.dto

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.event.EventCategory
import com.priveno.android.model.event.EventGeoHash
import com.google.firebase.firestore.PropertyName
import java.util.Date

data class EventGeoHashDbo(
    @get:PropertyName("lat")
    @set:PropertyName("lat")
    var lat: Double = 0.0,
    @get:PropertyName("lon")
    @set:PropertyName("lon")
    var lon: Double = 0.0,
    @get:PropertyName("hash")
    @set:PropertyName("hash")
    var hash: String = "",
    @get:PropertyName("timestamp")
    @set:PropertyName("timestamp")
    var timestamp: Long = 0, // epoch seconds
    @get:PropertyName("event_id")
    @set:PropertyName("event_id")
    var eventId: String = "",
    @get:PropertyName("event_category_id")
    @set:PropertyName("event_category_id")
    var categoryId: String = "",
    @get:PropertyName("is_anonymous")
    @set:PropertyName("is_anonymous")
    var isAnonymous: Boolean? = false,
    @get:PropertyName("is_hidden")
    @set:PropertyName("is_hidden")
    var isHidden: Boolean? = false
) {
    /**
     * Seconds are scaled to the milliseconds Date expects, so 1,000 becomes 1,000,000; an unknown
     * category id falls back to EventCategory.lazyInstance.value, and a null isAnonymous counts as
     * false.
     */
    fun toEventGeoHash(categories: List<EventCategory>) = EventGeoHash(
        position = LatLng(lat, lon),
        date = Date(timestamp * 1000),
        eventId = eventId,
        category = categories.find { it.id == categoryId } ?: EventCategory.lazyInstance.value,
        isAnonymous = isAnonymous == true,
    )
}
