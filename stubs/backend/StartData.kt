// The start command's server data (README, "Run the app"): loads start-data.json, shipped beside this file, into the stand-ins (Realtime Database, Firestore, the back-end replacement) before the launcher starts. The tests seed their own.
package backend

import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

object StartData {
    /** The phone book's people (first_name, last_name, phone, email), for the phone's contacts provider. */
    @JvmField var phoneBook: List<Map<String, String>> = emptyList()

    private fun JsonObject.obj(key: String) = this[key]?.jsonObject.orEmpty()
    private fun JsonObject.list(key: String) = this[key]?.jsonArray.orEmpty()
    private fun JsonElement.text(key: String) = textOf(jsonObject.getValue(key))

    /** Writes the file's data into the stand-ins; a time given as minutes_ago is the load's time less that many minutes. */
    @JvmStatic
    fun load() {
        val data = StartData::class.java.getResourceAsStream("start-data.json")!!
            .use { Backend.json.parseToJsonElement(String(it.readBytes())).jsonObject }
        val now = System.currentTimeMillis() / 1000
        fun at(e: JsonElement) = now - 60 * (e.jsonObject["minutes_ago"]?.jsonPrimitive?.long ?: 0)
        fun fields(e: JsonElement) = e.jsonObject.filterKeys { it != "minutes_ago" }.mapValues { plain(it.value) }

        data.obj("realtime_database").forEach { (key, value) -> Db.set(listOf(key), plain(value)) }
        data.obj("check_in").forEach { (key, value) -> Users.checkInConfig[key] = plain(value)!! }
        for (row in data.list("phone_limits")) {
            Notifications.addPhoneLimit(row.text("countryName"), row.text("countryCode"), row.text("callPrefix"),
                row.text("countryPrefix").toInt(), row.text("phoneLimit").toInt())
        }
        for (c in data.list("event_categories")) {
            Community.addCategory(c.text("id"), c.text("name"), c.text("description"), c.text("pin_type"), c.text("pin_color"))
        }
        // Each owner's contacts, kept under their phone as the contacts route keeps them.
        data.obj("contacts").forEach { (owner, list) ->
            for (c in list.jsonArray) Contacts.of(owner)[c.text("phone")] = LinkedHashMap(c.jsonObject + ("parent_id" to JsonPrimitive(owner)))
        }
        // Places as the app uploads them: locations/<user>/<track>/<point>.
        data.obj("places").forEach { (uid, tracks) ->
            tracks.jsonObject.forEach { (track, points) ->
                points.jsonArray.forEachIndexed { i, p ->
                    Db.set(listOf("locations", uid, track, "p${i + 1}"), mapOf("call_center" to "no", "device_type" to "ANDROID",
                        "location_data" to fields(p) + ("timeStamp" to at(p))))
                }
            }
        }
        data.obj("statuses").forEach { (uid, list) ->
            for (s in list.jsonArray) Contacts.statuses.add(Contacts.Status(uid, s.text("status"), s.text("loc"), s.text("message"), at(s)))
        }
        // An event as the events route keeps it, and its place in Firestore's events, as the app's post writes it.
        for (e in data.list("events")) {
            val id = e.text("id")
            val lat = e.jsonObject.getValue("lat").jsonPrimitive.double
            val lon = e.jsonObject.getValue("lon").jsonPrimitive.double
            Community.putEvent(id, fields(e) - setOf("lat", "lon") + mapOf("is_hidden" to false, "photos" to emptyList<String>(),
                "videos" to emptyList<String>(), "created_at" to at(e), "updated_at" to at(e)))
            FirebaseFirestore.getInstance().collection("events").document(id).set(mapOf(
                "lat" to lat, "lon" to lon, "hash" to GeoFireUtils.getGeoHashForLocation(GeoLocation(lat, lon), 10),
                "timestamp" to at(e), "event_id" to id, "event_category_id" to e.text("event_category_id"),
                "is_anonymous" to (plain(e.jsonObject.getValue("is_anonymous")) == true), "is_hidden" to false
            ))
        }
        phoneBook = data.list("phone_book").map { p -> p.jsonObject.mapValues { textOf(it.value) } }
    }
}
