package com.priveno.android.model.locationPicker

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.event.EventCategory
import kotlinx.parcelize.Parcelize

/**
 * Configuración para la pantalla de selección de ubicación.
 */
@Parcelize
data class LocationPickerConfig(
    val category: EventCategory?,
    val initialPosition: LatLng?,
    val isApproximateEnabled: Boolean,
    val isApproximateUIVisible: Boolean
) : Parcelable
