// Stand-in for the back-end's user functions: registration, verification, custom tokens, my details and pin, device check-in, beacons and subscriptions.
package backend

import com.google.firebase.auth.FirebaseAuth
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object Users {
    private val random = SecureRandom()
    /** phone -> code that verificationRequest "called" it with */
    private val pendingCodes = ConcurrentHashMap<String, String>()
    /** beacon MAC address -> uid holding it */
    private val beacons = ConcurrentHashMap<String, String>()
    /** purchase token -> access level; only a run's own call marks a purchase as verified */
    private val verifiedPurchases = ConcurrentHashMap<String, Int>()
    /** uid -> confirmed purchase bodies */
    @JvmField val subscriptions = ConcurrentHashMap<String, MutableList<JsonObject>>()
    /** The store products that the back end offers on Android. */
    @JvmField val offeredPlans = mutableListOf("subscription_basic", "subscription_plus", "subscription_pro", "subscription_international")
    /** What deviceCheckIn hands out: license_version, license_url, opt_in_reminder_message. */
    @JvmField val checkInConfig = ConcurrentHashMap<String, Any>(mapOf(
        "license_version" to 1, "license_url" to "", "opt_in_reminder_message" to ""))

    /** Marks a Play purchase token as one the store confirmed, granting [accessLevel]. */
    @JvmStatic
    fun verifyPurchase(purchaseToken: String, accessLevel: Int) {
        verifiedPurchases[purchaseToken] = accessLevel
    }

    fun clear() {
        pendingCodes.clear(); beacons.clear(); verifiedPurchases.clear(); subscriptions.clear()
    }

    /** Issues a custom token for [uid] and registers it with the Auth stand-in. */
    private fun customToken(uid: String): Reply {
        val token = UUID.randomUUID().toString()
        FirebaseAuth.registerCustomToken(token, uid)
        return ok(JsonObject(mapOf("custom_token" to JsonPrimitive(token))))
    }

    private fun updateDetails(c: Call): Reply {
        for ((k, v) in c.obj()) {
            val value = plain(v) ?: continue
            Db.set(listOf("users", c.uid, k), value)
        }
        Db.set(listOf("users", c.uid, "last_updated_date"), (System.currentTimeMillis() / 1000).toString())
        return ok()
    }

    fun routes() = with(Backend) {
        route("POST", "/publicV1/verificationRequest/", public = true) { c ->
            val phone = c.str("phone")?.takeIf { it.isNotBlank() } ?: return@route fail(400, "phone is required")
            val code = (100000 + random.nextInt(900000)).toString()
            pendingCodes[phone] = code
            record("call", "verification", "", phone, "Verification", "Your verification code is $code")
            ok()
        }
        route("POST", "/publicV1/verifyUser/", public = true) { c ->
            val phone = c.str("phone") ?: return@route fail(400, "phone is required")
            val code = pendingCodes[phone]
            if (code == null || code != c.str("code")) return@route fail(401, "wrong verification code")
            pendingCodes.remove(phone)
            customToken(phone)
        }
        route("POST", "/publicV1/checkJidExistence/", public = true) { c ->
            val jid = c.str("jid").orEmpty()
            val exists = jid.isNotBlank() && Db.user(jid)?.containsKey("first_name") == true
            ok(JsonObject(mapOf("jid" to JsonPrimitive(jid), "exists" to JsonPrimitive(exists))))
        }
        route("POST", "/privateV1/generateCustomToken/") { c -> customToken(c.uid) }
        route("POST", "/privateV1/registration/") { c ->
            val first = c.str("first_name")
            val phone = c.str("phone_number")
            if (first.isNullOrBlank() || phone.isNullOrBlank()) return@route fail(400, "first_name and phone_number are required")
            val now = (System.currentTimeMillis() / 1000).toString()
            val fields = linkedMapOf<String, Any?>(
                "first_name" to first, "last_name" to c.str("last_name").orEmpty(), "phone" to phone,
                "country_code" to c.str("country_code").orEmpty(), "jid" to c.uid, "id" to c.uid,
                "create_date" to (Db.userField(c.uid, "create_date") ?: now), "last_updated_date" to now,
                "user_status" to 1
            )
            c.str("email")?.let { fields["email"] = it }
            fields.forEach { (k, v) -> Db.set(listOf("users", c.uid, k), v) }
            ok()
        }
        route("PATCH", "/privateV1/myDetails/") { c -> updateDetails(c) }
        route("DELETE", "/privateV1/myDetails/") { c ->
            if (Db.user(c.uid) == null) return@route fail(404, "no such user")
            Db.set(listOf("users", c.uid), null)
            Contacts.forget(c.uid)
            beacons.values.removeIf { it == c.uid }
            ok()
        }
        route("GET", "/privateV1/getAlertMembersForBeaconHolder/") { c ->
            ok(JsonArray(Contacts.of(c.uid).values.filter { Contacts.flag(it, "set_beacon_to_alert", true) }
                .map { JsonPrimitive(it["phone"]?.let { p -> textOf(p) }.orEmpty()) }))
        }
        route("POST", "/privateV1/deviceCheckIn") { c ->
            Db.set(listOf("users", c.uid, "last_checkin"), (System.currentTimeMillis() / 1000).toString())
            ok(toJson(mapOf(
                "license" to mapOf("license_version" to checkInConfig["license_version"], "license_url" to checkInConfig["license_url"]),
                "config" to mapOf("opt_in_reminder_message" to checkInConfig["opt_in_reminder_message"])
            )))
        }
        route("POST", "/privateV1/addBeacon/") { c ->
            val mac = c.str("mac_address")?.uppercase() ?: return@route fail(400, "mac_address is required")
            val holder = beacons.putIfAbsent(mac, c.uid)
            val allowed = holder == null || holder == c.uid
            if (allowed) Db.set(listOf("users", c.uid, "mac_address"), mac)
            ok(JsonObject(mapOf("allow_beacon_connection" to JsonPrimitive(allowed))))
        }
        route("POST", "/privateV1/removeBeacon/") { c ->
            beacons.values.removeIf { it == c.uid }
            Db.set(listOf("users", c.uid, "mac_address"), null)
            ok()
        }
        route("GET", "/privateV1/subscriptions/availablePlans") { _ ->
            ok(toJson(mapOf("android" to offeredPlans)))
        }
        route("POST", "/privateV1/subscriptions/android/confirmSubscription") { c ->
            val body = c.obj()
            val token = sequenceOf("purchaseToken", "purchase_token", "token").mapNotNull { body[it] }.firstOrNull()
                ?.let { textOf(it) } ?: return@route fail(400, "purchase token is required")
            val level = verifiedPurchases[token] ?: return@route fail(402, "purchase not verified by the store")
            subscriptions.getOrPut(c.uid) { mutableListOf() }.add(body)
            Db.set(listOf("users", c.uid, "subscription_service"), "android")
            body["productId"]?.let { Db.set(listOf("users", c.uid, "subscription_type"), textOf(it)) }
            Db.set(listOf("users", c.uid, "access_level"), level)
            ok()
        }
    }
}
