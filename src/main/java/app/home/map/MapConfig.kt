/*
 * Bundles the map status, the items to draw and an optional user location.
 */
package app.home.map

import com.google.android.gms.maps.model.LatLng

data class MapConfig(val mapStatus: MapStatus, val mapItems: List<Any?>, val userLocation: LatLng?)
