/*
 * Map event asking to open a location picker with the given config.
 */
package app.events

import com.priveno.android.model.locationPicker.LocationPickerConfig

data class ShowLocationPicker(
    val config: LocationPickerConfig
) : MapEvent
