/*
 * Map state listing event pins and the user's location, which may be null when unknown.
 */
package app.ui.action

import app.map.model.EventPin
import com.google.android.gms.maps.model.LatLng

data class MapVisibleState(
        val locations: List<EventPin>,
        val userLocation: LatLng?
) : MapState {
    override fun toString(): String = "MapVisible(locations=$locations, userLocation=$userLocation)"
}
