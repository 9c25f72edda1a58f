package app.ui.handlers

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.event.EventCategory
import com.priveno.android.model.locationPicker.LocationPickerResult

/** Places the marker at [latLng] (when known) and sets the approximate switch. */
data class LocationSetEffect(val latLng: LatLng?, val shouldShowCurrentLocation: Boolean)

/** Draws the approximate area around [location] in the colour of [category]. */
data class ApproximateLocationEffect(val location: LatLng, val category: EventCategory?)

/** Moves the marker to [location]; the approximate area is drawn when [shouldShowCurrentLocation]. */
data class LocationDraggedEffect(
    val location: LatLng,
    val category: EventCategory?,
    val shouldShowCurrentLocation: Boolean,
)

/** Removes the approximate area: the picker leaves approximate mode or closes. */
object FinishEffect

/** Closes the picker and hands [result] back. */
data class FinishResultEffect(val result: LocationPickerResult)

/** Hands [result] back. */
data class ReturnResultEffect(val result: LocationPickerResult)

/** Confirm was pressed with no location picked yet. */
object ShowCurrentLocationEffect
