/*
 * One located point with raw status and loc strings. It converts to a Maps LatLng and maps its
 * status text to a MapStatus.
 */
package app.map.model

import com.google.android.gms.maps.model.LatLng
import com.priveno.android.model.location.MapStatus

data class LocationData(
	val latitude: Double,
	val longitude: Double,
	val status: String,
	val time: Long,
	val loc: String
) {
	fun toLatLng() = LatLng(latitude, longitude)

	override fun toString(): String {
		return "LocationData(lat=$latitude, lon=$longitude, status=$status, time=$time, loc=$loc)"
	}

	/**
	 * The match is exact, so any other status, including case variants such as "On", becomes
	 * UNKNOWN.
	 */
	val mapStatus
		get() =
			when (status) {
				"footsteps" -> MapStatus.FOOTSTEPS
				"on" -> MapStatus.EMERGENCY
				"off" -> MapStatus.PAST_EMERGENCY
				else -> MapStatus.UNKNOWN
			}
}
