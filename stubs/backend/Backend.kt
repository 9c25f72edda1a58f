// Stand-in for the app's REST back-end (the functions under /publicV1, /privateV1, /privateV2, /notificationsV1, /communityV1): an in-memory HTTP server on a loopback port.
package backend

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** One request as a handler sees it; [uid] is the caller that the Bearer ID token names. */
class Call(
    val method: String,
    val params: List<String>,
    val query: Map<String, String>,
    val body: JsonElement,
    val uid: String,
    val headers: Map<String, String>
) {
    fun str(key: String): String? = (body as? JsonObject)?.get(key)?.let { textOf(it) }
    fun obj(): JsonObject = body as? JsonObject ?: JsonObject(emptyMap())
}

class Reply(val code: Int, val body: JsonElement? = null)

/** An SMS, e-mail, push or phone call that the back-end would have sent. */
data class Message(
    val channel: String,
    val kind: String,
    val from: String,
    val to: String,
    val subject: String,
    val body: String,
    val time: Long = System.currentTimeMillis()
)

object Backend {
    private class Route(val method: String, val pattern: Regex, val public: Boolean, val handler: (Call) -> Reply)

    private val routes = ArrayList<Route>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** What the back-end sent, in order; a run reads these lists. */
    @JvmField val sms = CopyOnWriteArrayList<Message>()
    @JvmField val emails = CopyOnWriteArrayList<Message>()
    @JvmField val pushes = CopyOnWriteArrayList<Message>()
    @JvmField val calls = CopyOnWriteArrayList<Message>()


    /** Starts the server on a free loopback port and returns its base URL (no trailing slash). */
    @JvmStatic
    @Synchronized
    fun start(): String {
        server?.let { return baseUrl(it) }
        if (routes.isEmpty()) {
            Users.routes()
            Contacts.routes()
            Notifications.routes()
            Community.routes()
        }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { ex -> serve(ex) }
        executor = Executors.newCachedThreadPool().also { s.executor = it }
        s.start()
        server = s
        return baseUrl(s)
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Forgets every record: users' tokens, contacts, organizations, events and sent messages. */
    @JvmStatic
    fun reset() {
        sms.clear(); emails.clear(); pushes.clear(); calls.clear()
        Users.clear(); Contacts.clear(); Notifications.clear(); Community.clear()
    }

    private fun baseUrl(s: HttpServer) = "http://" + s.address.address.hostAddress + ":" + s.address.port

    internal fun route(method: String, path: String, public: Boolean = false, handler: (Call) -> Reply) {
        val regex = Regex(path.trimEnd('/').replace(Regex("\\{[^}]+}"), "([^/]+)"))
        routes.add(Route(method, regex, public, handler))
    }

    /**
     * Messages are only printed and kept in the lists above, not sent; a channel other than sms,
     * email or push is filed under calls.
     */
    internal fun record(channel: String, kind: String, from: String, to: String, subject: String, body: String) {
        val m = Message(channel, kind, from, to, subject, body)
        println("$channel to $to ($kind): $subject: $body")
        when (channel) {
            "sms" -> sms.add(m)
            "email" -> emails.add(m)
            "push" -> pushes.add(m)
            else -> calls.add(m)
        }
    }

    private fun serve(ex: HttpExchange) {
        val reply = try {
            dispatch(ex)
        } catch (e: Exception) {
            Reply(500, error(e.toString()))
        }
        val bytes = reply.body?.toString()?.toByteArray()
        if (bytes != null) ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(reply.code, bytes?.size?.toLong() ?: -1L)
        if (bytes != null) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun dispatch(ex: HttpExchange): Reply {
        val path = ex.requestURI.rawPath.trimEnd('/')
        val method = ex.requestMethod.uppercase()
        val text = ex.requestBody.use { String(it.readBytes()) }
        var body: JsonElement = if (text.isBlank()) JsonNull else json.parseToJsonElement(text)
        val headers = HashMap<String, String>()
        ex.requestHeaders.forEach { (k, v) -> if (v.isNotEmpty()) headers[k.lowercase()] = v[0] }
        // The high-availability layer wraps the call: the real body and headers travel inside.
        val envelope = body as? JsonObject
        if (envelope != null && envelope.containsKey("requestUuid") && envelope["headers"] is JsonObject) {
            (envelope["headers"] as JsonObject).forEach { (k, v) -> headers[k.lowercase()] = textOf(v) }
            body = envelope["body"] ?: JsonNull
        }
        val query = HashMap<String, String>()
        ex.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            query[k] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
        val matching = routes.filter { it.pattern.matches(path) }
        if (matching.isEmpty()) return Reply(404, error("no such endpoint: $path"))
        val route = matching.firstOrNull { it.method == method } ?: return Reply(405, error("method not allowed"))
        val params = route.pattern.matchEntire(path)!!.groupValues.drop(1).map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
        var uid = ""
        if (!route.public) {
            val token = headers["authorization"]?.removePrefix("Bearer ")?.trim()
            uid = FirebaseAuth.uidForIdToken(token) ?: return Reply(401, error("missing or invalid ID token"))
        }
        return route.handler(Call(method, params, query, body, uid, headers))
    }
}

internal fun ok(body: JsonElement? = null) = Reply(200, body)
internal fun fail(code: Int, message: String) = Reply(code, error(message))
internal fun error(message: String) = JsonObject(mapOf("error" to JsonPrimitive(message)))

internal fun textOf(e: JsonElement): String = if (e is JsonPrimitive) e.content else e.toString()

internal fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Boolean -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(v.map { toJson(it) })
    else -> JsonPrimitive(v.toString())
}

/** A JSON value as the plain value the Realtime Database stand-in keeps. */
internal fun plain(e: JsonElement): Any? = when (e) {
    is JsonNull -> null
    is JsonPrimitive -> if (e.isString) e.content else e.booleanOrNull ?: e.longOrNull ?: e.doubleOrNull ?: e.content
    is JsonObject -> e.mapValues { plain(it.value) }
    is JsonArray -> e.map { plain(it) }
}

internal fun digits(s: String?) = s.orEmpty().filter { it.isDigit() }

/** Two phone numbers are one when their digits agree, a national number matching a full one. */
internal fun samePhone(a: String?, b: String?): Boolean {
    val x = digits(a)
    val y = digits(b)
    if (x.isEmpty() || y.isEmpty()) return false
    return x == y || (minOf(x.length, y.length) >= 7 && (x.endsWith(y) || y.endsWith(x)))
}

/** Seconds since the epoch; a value in milliseconds is scaled down. */
internal fun seconds(v: String?): Long {
    val n = v?.trim()?.toDoubleOrNull()?.toLong() ?: return 0L
    return if (n > 100_000_000_000L) n / 1000 else n
}

/** The user records live in the Realtime Database tree under users/<uid>, as the app reads them. */
internal object Db {
    fun user(uid: String): Map<*, *>? =
        FirebaseDatabase.getInstance().getReference("users").child(uid).get().result?.value as? Map<*, *>

    fun userField(uid: String, key: String): String? = user(uid)?.get(key)?.toString()

    fun set(path: List<String>, value: Any?) {
        var ref = FirebaseDatabase.getInstance().getReference(path[0])
        for (p in path.drop(1)) ref = ref.child(p)
        ref.setValue(value)
    }

    fun read(vararg path: String): Any? {
        var ref = FirebaseDatabase.getInstance().getReference(path[0])
        for (p in path.drop(1)) ref = ref.child(p)
        return ref.get().result?.value
    }

    fun name(uid: String): String {
        val u = user(uid)
        return listOfNotNull(u?.get("first_name"), u?.get("last_name")).joinToString(" ").ifBlank { uid }
    }
}
