/*
 * Map pin that wraps one event geohash. Pins sort by event ID and are equal exactly when their
 * geohash values are equal.
 */
package app.map.model

import com.priveno.android.model.event.EventGeoHash

data class EventPin(
	val alertHash: EventGeoHash
) : LocationProvider, Comparable<EventPin> {
	override fun compareTo(other: EventPin): Int {
		return alertHash.eventId.compareTo(other.alertHash.eventId)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		other as EventPin
		return alertHash == other.alertHash
	}
}
