/*
 * UI event with the chosen coordinates, a display name and the anonymousLocation flag.
 */
package app.events

import com.google.android.gms.maps.model.LatLng

data class LocationChanged(
    val location: LatLng,
    val locationName: String,
    val anonymousLocation: Boolean
) : UiEvent
