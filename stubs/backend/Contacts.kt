// Stand-in for the back-end's contact functions: contacts and their settings, statuses history and contacts' locations and tracks.
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray

object Contacts {
    /** uid -> (contact phone -> contact fields, under the app's JSON names) */
    private val contacts = ConcurrentHashMap<String, MutableMap<String, MutableMap<String, kotlinx.serialization.json.JsonElement>>>()

    /** A status a user went through: emergency, safe, nudge, footsteps, low battery. */
    class Status(val uid: String, val status: String, val loc: String, val message: String, val timestamp: Long)

    @JvmField val statuses = CopyOnWriteArrayList<Status>()

    fun clear() {
        contacts.clear(); statuses.clear()
    }

    fun forget(uid: String) {
        contacts.remove(uid)
    }

    fun of(uid: String): MutableMap<String, MutableMap<String, kotlinx.serialization.json.JsonElement>> =
        contacts.getOrPut(uid) { java.util.Collections.synchronizedMap(LinkedHashMap()) }

    fun flag(contact: Map<String, kotlinx.serialization.json.JsonElement>, key: String, default: Boolean = false): Boolean =
        (contact[key] as? JsonPrimitive)?.let { it.booleanOrNull ?: (it.content == "true") } ?: default

    fun text(contact: Map<String, kotlinx.serialization.json.JsonElement>, key: String): String =
        (contact[key] as? JsonPrimitive)?.content.orEmpty()

    /** The number a contact is kept and reached under. */
    fun phoneOf(contact: Map<String, kotlinx.serialization.json.JsonElement>): String = text(contact, "phone")

    /** The uid of the app user that a phone number belongs to, if any. */
    fun userFor(phone: String): String? {
        val users = Db.read("users") as? Map<*, *> ?: return null
        return users.entries.firstOrNull { (k, v) ->
            samePhone(k.toString(), phone) || samePhone((v as? Map<*, *>)?.get("phone")?.toString(), phone)
        }?.key?.toString()
    }

    /** The users that list [uid] as one of their contacts: those whose statuses and places [uid] sees. */
    fun watchedBy(uid: String): List<String> {
        val phone = Db.userField(uid, "phone") ?: uid
        return contacts.entries.filter { (owner, list) ->
            owner != uid && list.values.any { samePhone(phoneOf(it), uid) || samePhone(phoneOf(it), phone) }
        }.map { it.key }
    }

    fun addStatus(uid: String, status: String, loc: String, message: String) {
        statuses.add(Status(uid, status, loc, message, System.currentTimeMillis() / 1000))
    }

    private fun present(uid: String, contact: MutableMap<String, kotlinx.serialization.json.JsonElement>): JsonObject {
        val out = LinkedHashMap(contact)
        out["is_friend"] = JsonPrimitive(userFor(phoneOf(contact)) != null)
        return JsonObject(out)
    }

    private fun create(c: Call): Reply {
        val body = c.obj()
        val phone = (body["phone"] as? JsonPrimitive)?.content?.takeIf { it.isNotBlank() }
            ?: return fail(400, "phone is required")
        val list = of(c.uid)
        if (list.keys.any { samePhone(it, phone) }) return fail(409, "contact exists")
        val contact = LinkedHashMap(body)
        contact["parent_id"] = JsonPrimitive(c.uid)
        // Emergency services (911) are kept as an emergency contact, which no plan counts toward its contact limit.
        if (digits(phone.removePrefix(text(contact, "country_code"))) == "911") contact["is_emergency_contact"] = JsonPrimitive(true)
        if (text(contact, "opt_in_status").isBlank() || text(contact, "opt_in_status") == "undefined") {
            contact["opt_in_status"] = JsonPrimitive("requested")
        }
        list[phone] = contact
        val name = Db.name(c.uid)
        if (flag(contact, "set_text_message") || flag(contact, "set_nudge")) {
            Backend.record("sms", "opt_in", c.uid, phone, "Opt-in", "$name added you as an emergency contact.")
        }
        return ok()
    }

    private fun find(c: Call): MutableMap<String, kotlinx.serialization.json.JsonElement>? {
        val list = of(c.uid)
        return list[c.params[0]] ?: list.entries.firstOrNull { samePhone(it.key, c.params[0]) }?.value
    }

    private fun update(c: Call): Reply {
        val contact = find(c) ?: return fail(404, "no such contact")
        c.obj().forEach { (k, v) -> contact[k] = v }
        return ok()
    }

    private fun delete(c: Call): Reply {
        val contact = find(c) ?: return fail(404, "no such contact")
        of(c.uid).values.remove(contact)
        return ok()
    }

    private fun deleteMany(c: Call): Reply {
        val numbers = c.obj()["contacts_numbers_to_del"]?.jsonArray?.map { textOf(it) }
            ?: return fail(400, "contacts_numbers_to_del is required")
        of(c.uid).keys.removeIf { key -> numbers.any { samePhone(it, key) || it == key } }
        return ok()
    }

    private fun list(c: Call) = ok(JsonObject(of(c.uid).mapValues { present(c.uid, it.value) }))

    private fun history(c: Call): Reply {
        val since = seconds(c.query["timestampFilter"])
        val watched = watchedBy(c.uid).toSet()
        val out = statuses.filter { it.uid in watched && it.timestamp >= since }.sortedByDescending { it.timestamp }.map {
            val u = Db.user(it.uid)
            toJson(mapOf(
                "contactNumber" to (u?.get("phone") ?: it.uid), "firstname" to u?.get("first_name"),
                "lastname" to u?.get("last_name"), "status" to it.status, "loc" to it.loc,
                "timestamp" to it.timestamp.toString(), "message" to it.message, "profile_pic_url" to u?.get("profile_pic_url")
            ))
        }
        return ok(JsonArray(out))
    }

    private fun pick(m: Map<*, *>, long: String, short: String) = m[long] ?: m[short]

    /**
     * Each watched user's saved points, read from locations/<user>/<track>/<point> in the
     * Realtime Database, as [ { phone: { names, location_data: [ { track: [ { point: { location_data } } ] } ] } } ].
     */
    private fun locations(c: Call): Reply {
        val since = seconds(c.query["timestampFilter"])
        val out = ArrayList<JsonObject>()
        for (uid in watchedBy(c.uid)) {
            val u = Db.user(uid)
            val tracks = (Db.read("locations", uid) as? Map<*, *>).orEmpty()
            val trackList = ArrayList<Map<String, Any?>>()
            for ((trackId, points) in tracks) {
                val pointList = ArrayList<Map<String, Any?>>()
                for ((pointId, node) in (points as? Map<*, *>).orEmpty()) {
                    val n = node as? Map<*, *> ?: continue
                    val d = pick(n, "location_data", "p") as? Map<*, *> ?: continue
                    val ts = pick(d, "timeStamp", "t")?.toString()
                    if (seconds(ts) < since) continue
                    pointList.add(mapOf(pointId.toString() to mapOf("location_data" to mapOf(
                        "lat" to pick(d, "lat", "y"), "long" to pick(d, "long", "x"), "loc" to (pick(d, "loc", "l") ?: ""),
                        "status" to (pick(d, "status", "s") ?: ""), "timeStamp" to (ts ?: "0")
                    ))))
                }
                if (pointList.isNotEmpty()) trackList.add(mapOf(trackId.toString() to pointList))
            }
            if (trackList.isEmpty()) continue
            val phone = u?.get("phone")?.toString() ?: uid
            out.add(toJson(mapOf(phone to mapOf(
                "firstname" to u?.get("first_name"), "lastname" to u?.get("last_name"),
                "profile_pic_url" to u?.get("profile_pic_url"), "phone" to phone, "location_data" to trackList
            ))) as JsonObject)
        }
        return ok(JsonArray(out))
    }

    fun routes() = with(Backend) {
        for (v in listOf("V1", "V2")) {
            route("POST", "/private$v/contacts/") { c -> create(c) }
            route("PATCH", "/private$v/contacts/{phoneNumber}/") { c -> update(c) }
            route("DELETE", "/private$v/contacts/{phoneNumber}/") { c -> delete(c) }
            route("DELETE", "/private$v/contactsMultipleDelete/") { c -> deleteMany(c) }
            route("GET", "/private$v/getContacts") { c -> list(c) }
        }
        route("GET", "/privateV1/contactsStatusesHistory") { c -> history(c) }
        route("GET", "/privateV1/contactsLocations/") { c -> locations(c) }
    }
}
