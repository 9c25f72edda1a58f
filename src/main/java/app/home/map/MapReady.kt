/*
 * Map state with raw locations and a user location that may be null.
 */
package app.home.map

import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList

data class MapReady(val locations: ArrayList<*>, val userLocation: LatLng?) : MapState
