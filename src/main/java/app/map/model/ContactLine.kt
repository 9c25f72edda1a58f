/*
 * Location provider that pairs a phone and track ID with a mutable list of location points.
 */
package app.map.model

data class ContactLine(
	val phone: String,
	val locations: ArrayList<LocationData>,
	val trackId: String
) : LocationProvider
