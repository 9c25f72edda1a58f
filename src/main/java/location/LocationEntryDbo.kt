/*
 * Holds one location entry and turns it into a key-value map, using either long or single-letter
 * keys as the caller chooses.
 */
package location

data class LocationEntryDbo(
    var lat: String,
    var long: String,
    var loc: String,
    var status: String,
    var timeStamp: Long = 0L
) {
    // Short single-letter keys are used when isFirestore is set.
    fun toMap(isFirestore: Boolean): Map<String, Any?> {
        val lt = if (isFirestore) "y" else "lat"
        val lg = if (isFirestore) "x" else "long"
        val l = if (isFirestore) "l" else "loc"
        val s: String = if (isFirestore) "s" else "status"
        val ti: String = if (isFirestore) "t" else "timeStamp"

        // With isFirestore true, lat "52.1" becomes the pair y to "52.1", and an unset timeStamp
        // is stored as 0.
        return mapOf(
            lt to lat,
            lg to long,
            l to loc,
            s to status,
            ti to timeStamp
        )
    }

}
