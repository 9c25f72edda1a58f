package com.priveno.android.model.locationPicker

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/**
 * Resultado de la selección de ubicación.
 */
@Parcelize
data class LocationPickerResult(
    val position: LatLng?,
    val placeName: String,
    val isApproximateEnabled: Boolean
) : Parcelable
