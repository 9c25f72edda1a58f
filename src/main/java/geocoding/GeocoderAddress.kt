package geocoding

import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The first address line the geocoder knows for [location], or "" when it has none or the lookup
 * fails (no service, no network). Runs off the main thread.
 */
suspend fun Geocoder.getAddressFromLocation(location: LatLng): String = withContext(Dispatchers.IO) {
    runCatching {
        @Suppress("DEPRECATION")
        getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.getAddressLine(0)
    }.getOrNull().orEmpty()
}
