/*
 * A serializable contact whose location_data holds lists of maps keyed by line name, and each key
 * points to wrappers around location points. toContactLines makes one line per key with all of its
 * points. toContactPin keeps only the newest point per key and returns at most one pin.
 */
package location

import app.map.model.ContactLine
import app.map.model.ContactPin
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Comparator

@Serializable
data class ContactLocationDto(
    @SerialName("firstname")
    val firstName: String?,
    @SerialName("lastname")
    val lastName: String?,
    @SerialName("profile_pic_url")
    val avatar: String?,
    @SerialName("location_data")
    val locationData: List<HashMap<String, List<HashMap<String, LocationDataWrapperDto>>>>
) {
    /**
     * Sits outside the constructor, so it is decoded only when the phone key is present and is
     * empty otherwise; both converters copy it.
     */
    @SerialName("phone")
    var phone: String = ""
    fun toContactLines() : List<ContactLine> {
        // Each map gives one ContactLine per key, so two maps with one key each give two lines, in
        // HashMap iteration order.
        return this.locationData.flatMap {
            it.mapValues { entry ->
                ContactLine(
                    phone,
                    ArrayList(entry.value.flatMap { it.values.map { it.locationData.toLocationData() } }),
                    entry.key
                )
            }.values
        }
    }

    // Takes the latest location of each key; only the first resulting pin is returned.
    fun toContactPin() : List<ContactPin> {
        return listOfNotNull(this.locationData.flatMap {
            it.mapValues { entry ->
                entry.value.flatMap { it.values.map { it.locationData } }
                .sortedWith(TimestampComparator()).lastOrNull()?.let {
                    ContactPin(
                        entry.key,
                        it.toLocationData(),
                        firstName ?: "",
                        phone,
                        avatar
                    )
                }
            }.values
        }.filterNotNull().firstOrNull())
    }

    // Orders by numeric timestamp; timestamps that are not numbers count as 0.
    class TimestampComparator: Comparator<LocationDataDto> {
        override fun compare(first: LocationDataDto, second: LocationDataDto): Int {
            return (first.timestamp.toLongOrNull() ?: 0L).compareTo(second.timestamp.toLongOrNull() ?: 0L)
        }

    }
}
