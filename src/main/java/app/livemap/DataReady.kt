/*
 * Ready state of the live map, carrying the locations, the user's position and the footsteps
 * flags.
 */
package app.livemap

import com.google.android.gms.maps.model.LatLng

data class DataReady(
    val locations: List<*>,
    val showFootstepsCell: Boolean = false,
    val footstepsOn: Boolean,
    val userLocation: LatLng?,
    val isFootstepsDisabled: Boolean
) : LiveMapDataState
