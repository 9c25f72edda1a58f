// Stand-in for the back-end's notification and organization functions: emergency, nudge, footsteps, low battery, tests, reminders, self call, dispatchers and phone limits. Messages are recorded in Backend.sms/emails/pushes/calls.
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object Notifications {
    class Dispatcher(val name: String, val firstName: String, val lastName: String, val phone: String, val group: String?)

    class Organization(val id: String, val fields: Map<String, Any?>, val members: MutableSet<String>) {
        val dispatchers = CopyOnWriteArrayList<Dispatcher>()
        val alerts = CopyOnWriteArrayList<Map<String, Any?>>()
        val syncs = ConcurrentHashMap<String, Long>()
    }

    private val organizations = ConcurrentHashMap<String, Organization>()
    /** The rows of the phone-limits file: countryName, countryCode, callPrefix, countryPrefix, phoneLimit. */
    @JvmField val phoneLimits = CopyOnWriteArrayList<Map<String, Any>>()

    /**
     * Adds an organization that [members] (phone numbers or uids) belong to. [fields] take the
     * keys the app reads: organization_name, description, personal_contact_allowed, is_app_user,
     * footsteps_pro_enabled, address, city, state, zip, country.
     */
    @JvmStatic
    fun addOrganization(id: String, fields: Map<String, Any?>, members: Collection<String>) {
        organizations[id] = Organization(id, fields, ConcurrentHashMap.newKeySet<String>().apply { addAll(members) })
    }

    /** Adds a dispatcher to an organization, at its top level or in the named group. */
    @JvmStatic
    fun addDispatcher(orgId: String, firstName: String, lastName: String, phone: String, group: String?) {
        organizations.getValue(orgId).dispatchers.add(Dispatcher("$firstName $lastName".trim(), firstName, lastName, phone, group))
    }

    @JvmStatic
    fun addPhoneLimit(countryName: String, countryCode: String, callPrefix: String, countryPrefix: Int, phoneLimit: Int) {
        phoneLimits.add(mapOf("countryName" to countryName, "countryCode" to countryCode, "callPrefix" to callPrefix,
            "countryPrefix" to countryPrefix, "phoneLimit" to phoneLimit))
    }

    fun clear() {
        organizations.clear(); phoneLimits.clear()
    }

    private fun isMember(org: Organization, uid: String): Boolean {
        val phone = Db.userField(uid, "phone")
        return org.members.any { it == uid || samePhone(it, uid) || samePhone(it, phone) }
    }

    private fun orgOf(c: Call): Organization? {
        val id = c.query["organizationId"] ?: c.str("organization_id") ?: c.headers["x-organization-id"]
        return id?.let { organizations[it] }?.takeIf { isMember(it, c.uid) }
    }

    private fun mapLink(lat: String?, lon: String?) =
        if (lat.isNullOrBlank() || lon.isNullOrBlank() || lat == "null") "" else " https://maps.google.com/?q=$lat,$lon"

    private fun custom(uid: String, key: String, default: String) = Db.userField(uid, key)?.takeIf { it.isNotBlank() } ?: default

    /** Sends to each of the sender's contacts whose setting [setting] is on, on each channel given. */
    private fun toContacts(uid: String, setting: String, kind: String, channels: List<String>, subject: String, text: String): Int {
        var sent = 0
        for (contact in Contacts.of(uid).values.toList()) {
            if (!Contacts.flag(contact, setting)) continue
            if (Contacts.text(contact, "opt_in_status") == "revoked") continue
            val phone = Contacts.phoneOf(contact)
            for (channel in channels) {
                val to = when (channel) {
                    "email" -> Contacts.text(contact, "email").takeIf { it.isNotBlank() && Contacts.flag(contact, "set_email_notification") }
                    "push" -> Contacts.userFor(phone)?.takeIf { Contacts.flag(contact, "set_push_notification") }
                    "call" -> phone.takeIf { Contacts.flag(contact, "set_call_number") }
                    else -> phone
                } ?: continue
                Backend.record(channel, kind, uid, to, subject, text)
                sent++
            }
        }
        return sent
    }

    private fun toDispatchers(c: Call, kind: String, text: String): Reply {
        val org = orgOf(c) ?: return fail(403, "not a member of this organization")
        val name = Db.name(c.uid)
        org.dispatchers.forEach { Backend.record("sms", kind, c.uid, it.phone, kind, text) }
        val u = Db.user(c.uid)
        org.alerts.add(0, mapOf(
            "created_date" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
            "email_template" to null, "email_subject" to kind, "is_call_number" to false, "is_email_message" to false,
            "is_email_notification" to false, "is_text_notification" to true, "message" to text,
            "sender_first_name" to (u?.get("first_name") ?: name), "sender_last_name" to u?.get("last_name"),
            "group_names" to org.dispatchers.mapNotNull { it.group }.distinct(), "sender_uid" to c.uid
        ))
        return ok()
    }

    private fun emergency(c: Call, channels: List<String>): Reply {
        val name = Db.name(c.uid)
        val link = mapLink(c.str("lat"), c.str("lon"))
        val text = custom(c.uid, "customise_text_message", "$name needs help.") + link
        val subject = custom(c.uid, "customise_mail_subject", "Emergency alert from $name")
        val mail = custom(c.uid, "customise_mail_message", "$name needs help.") + link
        for (channel in channels) {
            val setting = when (channel) {
                "call" -> "set_call_number"
                "sms" -> "set_text_message"
                "email" -> "set_email_notification"
                else -> "set_push_notification"
            }
            toContacts(c.uid, setting, "emergency", listOf(channel), subject, if (channel == "email") mail else text)
        }
        Contacts.addStatus(c.uid, "emergency", link.trim(), text)
        c.str("organization_id")?.takeIf { it.isNotBlank() }?.let { id ->
            organizations[id]?.takeIf { isMember(it, c.uid) }?.let { toDispatchers(c, "emergency", text) }
        }
        return ok()
    }

    fun routes() = with(Backend) {
        route("POST", "/notificationsV1/sendEmergencyNotification/") { c -> emergency(c, listOf("sms", "email", "push", "call")) }
        route("POST", "/notificationsV1/sendPushEmergencyNotification/") { c -> emergency(c, listOf("push")) }
        route("POST", "/notificationsV1/endEmergencyNotification/") { c ->
            val text = "${Db.name(c.uid)} is safe now."
            toContacts(c.uid, "set_text_message", "end_emergency", listOf("sms"), "Safe", text)
            toContacts(c.uid, "set_push_notification", "end_emergency", listOf("push"), "Safe", text)
            Contacts.addStatus(c.uid, "safe", mapLink(c.str("lat"), c.str("lon")).trim(), text)
            ok()
        }
        route("POST", "/notificationsV1/sendEmergencyNotificationToDispatcher/") { c ->
            toDispatchers(c, "emergency", "${Db.name(c.uid)} needs help." + mapLink(c.str("lat"), c.str("lon")))
        }
        route("POST", "/notificationsV1/smsNudge/") { c ->
            val text = custom(c.uid, "customise_nudge_message", "${Db.name(c.uid)} nudged you.") + mapLink(c.str("lat"), c.str("lon"))
            toContacts(c.uid, "set_nudge", "nudge", listOf("sms"), "Nudge", text)
            Contacts.addStatus(c.uid, "nudge", mapLink(c.str("lat"), c.str("lon")).trim(), text)
            ok()
        }
        route("POST", "/notificationsV1/smsNudgeToDispatcher/") { c ->
            toDispatchers(c, "nudge", custom(c.uid, "customise_nudge_message", "${Db.name(c.uid)} nudged you.") + mapLink(c.str("lat"), c.str("lon")))
        }
        route("POST", "/notificationsV1/smsTestNudge/") { c ->
            val text = c.str("message")?.takeIf { it.isNotBlank() } ?: "Test message from ${Db.name(c.uid)}."
            toContacts(c.uid, "set_text_message", "test", listOf("sms"), "Test", text)
            ok()
        }
        route("POST", "/notificationsV1/emailTestEmergency/") { c ->
            val subject = c.str("subject")?.takeIf { it.isNotBlank() } ?: custom(c.uid, "customise_mail_subject", "Test e-mail")
            val text = c.str("message")?.takeIf { it.isNotBlank() } ?: custom(c.uid, "customise_mail_message", "Test e-mail from ${Db.name(c.uid)}.")
            toContacts(c.uid, "set_email_notification", "test", listOf("email"), subject, text)
            ok()
        }
        route("POST", "/notificationsV1/sendPushFootstepsNotification/") { c ->
            val on = c.str("is_footsteps_on") == "true"
            val text = "${Db.name(c.uid)} turned footsteps ${if (on) "on" else "off"}."
            toContacts(c.uid, "set_footsteps", "footsteps", listOf("push"), "Footsteps", text)
            Db.set(listOf("users", c.uid, "footsteps"), on.toString())
            Contacts.addStatus(c.uid, if (on) "footsteps_on" else "footsteps_off", "", text)
            ok()
        }
        route("POST", "/notificationsV1/sendPushFootstepsNotificationToDispatcher/") { c ->
            toDispatchers(c, "footsteps", "${Db.name(c.uid)} turned footsteps ${if (c.str("is_footsteps_on") == "true") "on" else "off"}.")
        }
        route("POST", "/notificationsV1/smsLowBattery/") { c ->
            val battery = Db.userField(c.uid, "battery")?.let { " ($it%)" }.orEmpty()
            val text = "${Db.name(c.uid)}'s beacon battery is low$battery."
            toContacts(c.uid, "set_low_battery", "low_battery", listOf("sms"), "Low battery", text)
            Contacts.addStatus(c.uid, "low_battery", "", text)
            ok()
        }
        route("POST", "/notificationsV1/emailPasswordReminder/") { c ->
            val email = Db.userField(c.uid, "email")?.takeIf { it.isNotBlank() } ?: return@route fail(400, "no e-mail on file")
            val pin = Db.userField(c.uid, "pin") ?: return@route fail(400, "no pin on file")
            record("email", "pin_reminder", "", email, "Your pin code", "Your pin code is $pin")
            ok()
        }
        route("POST", "/notificationsV1/smsPasswordReminder/") { c ->
            val phone = Db.userField(c.uid, "phone") ?: c.uid
            val pin = Db.userField(c.uid, "pin") ?: return@route fail(400, "no pin on file")
            record("sms", "pin_reminder", "", phone, "Your pin code", "Your pin code is $pin")
            ok()
        }
        route("POST", "/privateV1/selfCall/") { c ->
            val phone = Db.userField(c.uid, "phone") ?: c.uid
            record("call", "self_call", "", phone, "Call", "duration ${c.str("duration") ?: "0"}")
            ok()
        }
        route("GET", "/PhoneLimit.json", public = true) { _ -> ok(toJson(mapOf("data" to phoneLimits))) }
        route("GET", "/privateV1/myOrganizations/") { c ->
            ok(JsonArray(organizations.values.filter { isMember(it, c.uid) }.map { toJson(mapOf(it.id to it.fields)) }))
        }
        route("GET", "/privateV1/userDispatchersGroups/") { c ->
            val org = orgOf(c) ?: return@route fail(403, "not a member of this organization")
            fun entry(d: Dispatcher): JsonElement = toJson(mapOf(d.name to mapOf("first_name" to d.firstName, "last_name" to d.lastName, "phone" to d.phone)))
            val groups = org.dispatchers.filter { it.group != null }.groupBy { it.group!! }.map { (g, list) ->
                JsonObject(mapOf(g to JsonObject(mapOf("dispatchers" to JsonObject(mapOf("company_list" to JsonArray(list.map { entry(it) })))))))
            }
            ok(JsonObject(mapOf(
                "dispatchers" to JsonArray(org.dispatchers.filter { it.group == null }.map { entry(it) }),
                "groups" to JsonArray(groups)
            )))
        }
        route("GET", "/privateV1/userOrganizationAlerts") { c ->
            val org = orgOf(c) ?: return@route fail(403, "not a member of this organization")
            val offset = c.query["offset"]?.toIntOrNull() ?: 0
            val qty = c.query["itemsQty"]?.toIntOrNull() ?: org.alerts.size
            val mine = org.alerts.filter { it["sender_uid"] == c.uid }
            ok(toJson(mapOf("alerts" to mine.drop(offset).take(qty), "alerts_qty" to mine.size)))
        }
        route("POST", "/privateV1/userRapidSync/") { c ->
            val org = orgOf(c) ?: return@route fail(403, "not a member of this organization")
            org.syncs[c.uid] = System.currentTimeMillis()
            ok()
        }
    }
}
