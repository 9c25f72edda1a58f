/*
 * Holds a location entry with its call center and device type and turns it into a nested map.
 */
package location

data class LocationDbo(
    var callCenter: String,
    var deviceType: String,
    var locationData: LocationEntryDbo
) {
    /**
     * The same shortKeys flag is passed to the entry's own toMap, so both levels use the same key
     * style.
     */
    fun toMap(shortKeys: Boolean): Map<String, Any> = mapOf(
        (if (shortKeys) "c" else "call_center") to callCenter,
        (if (shortKeys) "d" else "device_type") to deviceType,
        (if (shortKeys) "p" else "location_data") to locationData.toMap(shortKeys),
    )
}
