// Stand-in for the back-end's community functions: event categories, events, comments, likes and reports.
package backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray

object Community {
    class Event(val id: String, val fields: MutableMap<String, Any?>) {
        val comments = CopyOnWriteArrayList<Map<String, Any?>>()
        val likes = ConcurrentHashMap<String, Long>()
    }

    /** id, name, description, pin_type, pin_color */
    @JvmField val categories = CopyOnWriteArrayList<Map<String, String>>()
    private val events = ConcurrentHashMap<String, Event>()
    /** Reports of inappropriate events and comments: event_id, comment_id, description, reported_by. */
    @JvmField val reports = CopyOnWriteArrayList<Map<String, String?>>()

    init {
        addCategory("1", "Safety", "Something unsafe", "warning", "#D32F2F")
        addCategory("2", "Traffic", "Road and traffic", "car", "#F57C00")
        addCategory("3", "Other", "Anything else", "info", "#1976D2")
    }

    @JvmStatic
    fun addCategory(id: String, name: String, description: String, pinType: String, pinColor: String) {
        categories.add(mapOf("id" to id, "name" to name, "description" to description, "pin_type" to pinType, "pin_color" to pinColor))
    }

    fun clear() {
        events.clear(); reports.clear()
    }

    /** Holds an event, given under the keys that the events route keeps (a run's own data, as the start's). */
    @JvmStatic
    fun putEvent(id: String, fields: Map<String, Any?>) {
        events[id] = Event(id, LinkedHashMap(fields))
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun present(e: Event, viewer: String): JsonObject {
        val out = LinkedHashMap(e.fields)
        if (out["is_anonymous"] == true && e.fields["created_by"] != viewer) out["created_by"] = ""
        out["comments"] = e.comments.toList()
        out["number_of_likes"] = e.likes.size
        out["liked_by"] = e.likes.map { (uid, at) -> mapOf(uid to mapOf("created_at" to at)) }
        return toJson(out) as JsonObject
    }

    fun routes() = with(Backend) {
        route("GET", "/communityV1/eventCategories") { _ -> ok(toJson(categories)) }
        route("POST", "/communityV1/events/") { c ->
            val b = c.obj()
            val title = c.str("title")?.takeIf { it.isNotBlank() } ?: return@route fail(400, "title is required")
            val category = (b["event_category_id"] as? JsonPrimitive)?.content
            if (categories.none { it["id"] == category }) return@route fail(400, "unknown event category")
            val id = UUID.randomUUID().toString()
            val flag = { k: String -> (b[k] as? JsonPrimitive)?.booleanOrNull ?: false }
            events[id] = Event(id, linkedMapOf(
                "id" to id, "title" to title, "description" to c.str("description").orEmpty(),
                "event_category_id" to ((b["event_category_id"] as? JsonPrimitive)?.intOrNull ?: category),
                "comments_enabled" to flag("comments_enabled"), "is_anonymous" to flag("is_anonymous"),
                "is_hidden" to flag("is_hidden"), "photos" to (b["photos"] as? JsonArray ?: JsonArray(emptyList())),
                "videos" to (b["videos"] as? JsonArray ?: JsonArray(emptyList())),
                "created_by" to c.uid, "created_at" to now(), "updated_at" to now()
            ))
            ok(JsonObject(mapOf("eventID" to JsonPrimitive(id))))
        }
        route("POST", "/communityV1/getEventsByActiveState") { c ->
            val ids = c.obj()["event_ids"]?.jsonArray?.map { textOf(it) }.orEmpty()
            val showHidden = (c.obj()["show_hidden"] as? JsonPrimitive)?.booleanOrNull ?: false
            ok(JsonArray(ids.mapNotNull { events[it] }
                .filter { showHidden || it.fields["is_hidden"] != true || it.fields["created_by"] == c.uid }
                .map { present(it, c.uid) }))
        }
        route("POST", "/communityV1/events/comments/") { c ->
            val e = events[c.str("event_id")] ?: return@route fail(404, "no such event")
            if (e.fields["comments_enabled"] != true) return@route fail(403, "comments are disabled")
            val text = c.str("description")?.takeIf { it.isNotBlank() } ?: return@route fail(400, "description is required")
            val u = Db.user(c.uid)
            e.comments.add(mapOf(
                "id" to UUID.randomUUID().toString(), "created_at" to now(), "created_by" to c.uid, "description" to text,
                "first_name" to (u?.get("first_name") ?: ""), "last_name" to u?.get("last_name"), "profile_pic_url" to u?.get("profile_pic_url")
            ))
            e.fields["updated_at"] = now()
            ok()
        }
        route("POST", "/communityV1/events/like/") { c ->
            val e = events[c.str("event_id")] ?: return@route fail(404, "no such event")
            if (c.str("is_favorite") == "true") e.likes.putIfAbsent(c.uid, now()) else e.likes.remove(c.uid)
            ok()
        }
        route("POST", "/communityV1/events/inappropriate") { c ->
            if (events[c.str("event_id")] == null) return@route fail(404, "no such event")
            reports.add(mapOf("event_id" to c.str("event_id"), "comment_id" to null, "description" to c.str("description"), "reported_by" to c.uid))
            ok()
        }
        route("POST", "/communityV1/events/comments/inappropriate") { c ->
            val e = events[c.str("event_id")] ?: return@route fail(404, "no such event")
            if (e.comments.none { it["id"] == c.str("comment_id") }) return@route fail(404, "no such comment")
            reports.add(mapOf("event_id" to c.str("event_id"), "comment_id" to c.str("comment_id"), "description" to c.str("description"), "reported_by" to c.uid))
            ok()
        }
    }
}
