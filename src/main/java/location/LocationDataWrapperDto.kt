/*
 * Wraps one location record that arrives nested under the JSON key location_data.
 */
package location

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationDataWrapperDto(
    @SerialName("location_data")
    val locationData: LocationDataDto,
)
