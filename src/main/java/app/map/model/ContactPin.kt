/*
 * Map pin for a contact's location point. Pins sort by that point's time, and their status comes
 * from the point's map status and loc field. Equality ignores the avatar.
 */
package app.map.model

import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.location.MapStatus

data class ContactPin(
	val trackId: String,
	val locationData: LocationData,
	val name: String?,
	val phone: String,
	val avatar: String?
) : LocationProvider, Comparable<ContactPin> {
	/**
	 * Ordering uses only the location time, so two unequal pins with the same time compare as 0.
	 * For example, time 100 sorts before 200.
	 */
	override fun compareTo(other: ContactPin): Int =
		locationData.time.compareTo(other.locationData.time)

	/**
	 * Footsteps is checked first: with loc "loc" or "loc_starts" the status is on-map, otherwise
	 * off-map. Without footsteps, "loc_ends" means recently in emergency, and any other loc means
	 * in emergency.
	 */
	val contactStatus
		get() =
			if (
				locationData.mapStatus == MapStatus.FOOTSTEPS &&
				(locationData.loc == "loc_starts" || locationData.loc == "loc")
			) {
				ContactStatus.TrackingFootstepsOnMapVersion
			} else if (locationData.mapStatus == MapStatus.FOOTSTEPS) {
				ContactStatus.TrackingFootstepsOffMapVersion
			} else if (locationData.loc == "loc_ends") {
				ContactStatus.RecentlyInEmergency
			} else if (locationData.loc != "loc_ends") {
				ContactStatus.InEmergency
			} else {
				ContactStatus.RecentlyInEmergency
			}

	// The avatar takes no part in equality
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		other as ContactPin
		if (trackId != other.trackId) return false
		if (locationData != other.locationData) return false
		if (name != other.name) return false
		if (phone != other.phone) return false
		return true
	}

	override fun hashCode(): Int {
		var result = trackId.hashCode()
		result = 31 * result + locationData.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + phone.hashCode()
		return result
	}
}
