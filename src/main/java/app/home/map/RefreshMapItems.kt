/*
 * Map state with an optional selected pin, items and user location.
 */
package app.home.map

import app.map.model.ContactPin
import com.google.android.gms.maps.model.LatLng

data class RefreshMapItems(
    val selectedPin: ContactPin?,
    val locations: List<Any?>,
    val userLocation: LatLng?,
) : MapState
