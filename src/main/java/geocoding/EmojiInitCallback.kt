package geocoding

import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng

/** Location helpers shared by the community screens. */
object EmojiInitCallback {
    /** Set once the community tab has asked for the location permission in this process. */
    var locationPermissionRequested = false

    /** Set once the community tab has shown the filter tip in this process. */
    var filterTipShown = false

    /** The address of [location], or the add-location prompt when there is none. */
    suspend fun reverseGeocode(geocoder: Geocoder, location: LatLng?): String =
        location?.let { geocoder.getAddressFromLocation(it) }.orEmpty().ifEmpty { "Click to add Location" }
}
