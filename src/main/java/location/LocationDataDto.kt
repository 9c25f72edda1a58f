/*
 * Deserializes one location record from JSON, accepting full or single-letter key names, and
 * converts it into the map model's LocationData.
 */
package location

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import app.map.model.LocationData

@Serializable
data class LocationDataDto(
    @JsonNames("lat", "y")
    val lat: Double,

    @JsonNames("long", "x")
    val lng: Double,

    @JsonNames("loc", "l")
    val loc: String,

    @JsonNames("status", "s")
    val status: String,

    @JsonNames("timeStamp", "t")
    val timestamp: String,
) {
    fun toLocationData(): LocationData {
        // A timestamp string that does not parse as a Long becomes 0L instead of failing the
        // conversion.
        return LocationData(
            lat,
            lng,
            status,
            timestamp.toLongOrNull() ?: 0L,
            loc
        )
    }
}
