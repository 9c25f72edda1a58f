/*
 * Bundles unrelated helpers behind one class that keeps an untyped delegate and an integer kind,
 * and each method casts the delegate to the one type it needs, so calling a method that does not
 * match the delegate fails with ClassCastException. The kind picks behaviour in the two API-call
 * callbacks, createLoader and toString, and the constructors choose the delegate for some kinds.
 * The groups are a network cache of files named from keys, a depth-ordered node set, task and
 * continuation completions, layout measurements from packed viewport sizes, settings parsing, auth
 * token refresh, and analytics session tracking. Cache files are written under a temporary name,
 * while findCachedFile looks only for final names.
 */
package app.dispatch3

import loaders.DefaultLoaders
import loaders.FactoryLoader
import loaders.Loader
import loaders.LoaderCache
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceIdLoader
import loaders.UriFetcherFactory

import lazylayout.ItemInfo
import lazylayout.LayoutInfo

import iterables.IterableSizes

import calls.ApiCall
import app.network2.ApiResponse
import calls.CallCallback
import calls.CallState

import emoji.EmojiLoader

import repo.AuthTokenListener
import repo.DatabaseRepo

import state.MutableValue
import state.ValueState

import emojistate.FixedState
import emojistate.LoadCallback

import storage.ContextStore

import app.contacts2.AnalyticsHost
import analytics.AnalyticsLogger
import analytics.AnalyticsPreferences
import analytics.ConsentCodes
import analytics.SessionComponent

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.e_2
import androidx.compose.ui.node.TreeSet
import androidx.compose.ui.unit.LayoutDirection
import androidx.viewpager2.widget.ViewPager2

import continuations.ResumableTask

import com.airbnb.lottie.network.FileExtension
import com.google.android.gms.measurement.internal.zzji
import com.google.android.gms.tasks.TaskCompletionSource

import io.sentry.android.core.P_2

import graphics.OutlineShape
import app.math.PathOutline
import graphics.ShapeOutline
import graphics.ShapePath

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.PriorityBlockingQueue

import kotlin.NoWhenBranchMatchedException

import org.json.JSONException
import org.json.JSONObject

import viewcommands.ViewCommand

import pager.PagerAccessibility

import files.OutputStreams

import text.TextJoin
import checks.Preconditions
import relay.CallRelay
import settings.Settings
import settings.SettingsTransform
import settingsjson.VersionThreeTransform
import time.TimeSource
import lists.Lists
import deferred.LazyValue
import deferred.Listener
import deferred.LoadedValue
import asserts.Assertions
import spans.FloatSpan
import spans.OrientedItem
import spans.Padding
import providers.ContextModule
import providers.ProviderFactory
import callbacks.ResultCallback
import supply.ValueSupplier
import headers.HeaderSet
import formats.ValueFormat
import netcache.CacheDirSource
import nodes.DepthComparator
import units.ScreenDensity

/**
 * The delegate holds whatever object the current kind's methods cast to and is replaced by some
 * constructors after the primary one runs. The kind is compared against fixed numbers such as 1, 3
 * and 8 to choose behaviour.
 */
class NetworkCacheHandler(
    @JvmField
    var delegate: Any?,
    @JvmField
    val kind: Int,
) : LoaderFactory, UriFetcherFactory, ViewCommand, CallCallback, OutlineShape, ResultCallback, ValueSupplier, AuthTokenListener, ProviderFactory {
    /**
     * Static helpers that need no delegate; cacheFileName is also what findCachedFile and
     * writeCacheFile use to name files.
     */
    companion object {
        @JvmStatic
        fun cacheFileName(
            key: String,
            extension: FileExtension,
            isTemp: Boolean,
        ): String {
            // A temp name puts ".temp" before the extension, so a ".json" extension becomes
            // ".temp.json".
            var suffix = extension.extension
            if (isTemp) {
                suffix = ".temp" + suffix
            }
            var name = Regex("\\W+").replace(key, "")
            // With the 13-character "lottie_cache_" prefix, the full name stays at 255 characters
            // or fewer. A ".temp.json" suffix leaves 232 characters for the key part.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val instance: MessageDigest
                try {
                    instance = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5 available, an over-long key is cut to the allowed length instead
                    // of hashed.
                    name = name.substring(0, maxLength)

                    return TextJoin.concat(
                        "lottie_cache_",
                        name,
                        suffix,
                    )
                }
                // Names that are too long are replaced by their hex digest.
                val bs = instance.digest(name.toByteArray())
                // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives a
                // 32-character name.
                val builder = StringBuilder()
                for (index in bs.indices) {
                    builder.append(String.format("%02x", bs[index]))
                }
                name = builder.toString()
            }

            return TextJoin.concat(
                "lottie_cache_",
                name,
                suffix,
            )
        }

        /**
         * Only a string of exactly one character is mapped through ConsentCodes. Null, empty or
         * longer strings give zzji.UNINITIALIZED, and the result always has kind 27.
         */
        @JvmStatic
        fun ofSingleChar(s: String?): NetworkCacheHandler {
            val consent = if (!TextUtils.isEmpty(s) && s!!.length <= 1) ConsentCodes.fromChar(s[0]) else zzji.UNINITIALIZED

            return NetworkCacheHandler(
                consent,
                27,
            )
        }
    }

    /**
     * Stores the format itself as the delegate, with kind 20.
     */
    constructor(
        format: ValueFormat,
    ) : this(format, 20)

    /**
     * Rejects nodes whose V() is false before inserting them into the TreeSet delegate. The kind
     * constructor builds that set with DepthComparator for every kind other than 2 and 25.
     */
    fun add2(node: androidx.compose.ui.node.h_2) {
        if (!node.V()) {
            Preconditions.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (delegate as TreeSet<androidx.compose.ui.node.h_2>).add(node)
    }

    override fun goToPreviousPage(view: View): Boolean {
        val pager = view as ViewPager2
        val accessibility = delegate as PagerAccessibility
        val previousItem = pager.currentItem - 1
        val viewPager = accessibility.viewPager as ViewPager2
        if (viewPager.I) {
            viewPager.c(
                previousItem,
                true,
            )
        }

        return true
    }

    /**
     * Tries JSON, then ZIP, then GZIP under their final names and returns the first file that
     * exists. Temp files from writeCacheFile are never matched, and null means none exists.
     */
    fun findCachedFile(key: String): File? {
        var file = File(networkCacheDir, cacheFileName(key, FileExtension.JSON, false))
        if (file.exists()) {
            return file
        }
        file = File(networkCacheDir, cacheFileName(key, FileExtension.ZIP, false))
        if (file.exists()) {
            return file
        }
        file = File(networkCacheDir, cacheFileName(key, FileExtension.GZIP, false))
        if (file.exists()) {
            return file
        }

        return null
    }

    /**
     * Completes the task with the string. onError fails the same TaskCompletionSource.
     */
    override fun onResult(s: String) {
        (delegate as TaskCompletionSource<String>).setResult(s)
    }

    /**
     * If the loader already reports state 1, a fixed true state is returned and no callback is
     * registered. Otherwise a mutable state starts at false and is handed to a LoadCallback
     * together with this handler.
     */
    fun submitDeferred(): ValueState {
        val loader = EmojiLoader.instance()
        if (loader.loadState() == 1) {
            return FixedState(true)
        }
        val state: MutableValue = e_2.j(false)
        loader.registerCallback(
            LoadCallback(
                state,
                this,
            ),
        )

        return state
    }

    /**
     * Kind 8 routes the response to CallRelay with a CallState delegate. Every other kind resumes
     * a suspended task with a successful result.
     */
    override fun resumeWith2(call: ApiCall, response: ApiResponse) {
        when (this.kind) {
            8 ->
                CallRelay.onResponse(
                    delegate as CallState?,
                    response,
                )

            else ->
                (delegate as ResumableTask<ApiResponse>).resumeWith(Result.success(response))
        }
    }

    /**
     * Builds a new ContextStore on every call from the module's context.
     */
    override fun get(): Any {
        val context = (delegate as ContextModule).context as Context?

        return ContextStore(context)
    }

    val orientation: Orientation
        get() = (delegate as LayoutInfo).orientation

    /**
     * The viewport size packs two 32-bit values in one Long, and the orientation chooses the
     * main-axis half. For example, a packed 0x000003E8_00000780 with ordinal 0 gives 1920, and
     * with after = 16 the span ends at 1904.
     */
    fun measurePadding(padding: Padding): FloatSpan {
        val layoutInfo = delegate as LayoutInfo
        val before = padding.before
        val after = padding.after
        val ordinal = this.orientation.ordinal
        // Pick the main-axis half of the packed size.
        val extent: Long
        if (ordinal != 0) {
            if (ordinal != 1) {
                // Guards any orientation ordinal beyond the two handled.
                throw NoWhenBranchMatchedException()
            }
            extent = layoutInfo.viewportSize() shr 32
        } else {
            extent = layoutInfo.viewportSize() and 0xFFFFFFFFL
        }

        return FloatSpan(
            before,
            (extent.toInt() - after),
        )
    }

    /**
     * Builds a fresh list on every access, sized from the visible items or 10 when their size is
     * unknown. Each item is tagged with the orientation read at that moment.
     */
    val items: ArrayList<OrientedItem>
        get() {
            val visibleItems = (delegate as LayoutInfo).visibleItems
            val arrayList = ArrayList<OrientedItem>(IterableSizes.sizeOrDefault(visibleItems, 10))
            val iterator: Iterator<ItemInfo> = (visibleItems as Iterable<ItemInfo>).iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                arrayList.add(
                    OrientedItem(
                        item,
                        this.orientation,
                    ),
                )
            }

            return arrayList
        }

    /**
     * Kind 3 loads by resource id from a Resources delegate and falls back to
     * DefaultLoaders.FALLBACK. Every other kind returns a FactoryLoader that uses this handler as
     * its factory.
     */
    override fun createLoader(registry: LoaderRegistry): Loader {
        return when (this.kind) {
            3 -> ResourceIdLoader(
                delegate as Resources?,
                DefaultLoaders.FALLBACK,
            )

            else -> FactoryLoader(this)
        }
    }

    /**
     * Size, direction and density are ignored, so every call wraps the same ShapePath delegate.
     */
    override fun createOutline(size: Long, direction: LayoutDirection, density: ScreenDensity): ShapeOutline {
        return PathOutline(delegate as ShapePath?)
    }

    /**
     * The value is stored before any listener is notified, so each listener sees it when
     * notifyReady runs. Listeners run in list order, and then the list is emptied and pending is
     * cleared so none is notified twice.
     */
    fun clearListeners(value: LoadedValue) {
        val lazyValue = delegate as LazyValue
        lazyValue.value = value
        val iterator = (lazyValue.listeners as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as Listener).notifyReady()
        }
        (lazyValue.listeners as LinkedList<*>).clear()
        lazyValue.pending = null
    }

    /**
     * Recomputed on each access. A plain file occupying the cache path is deleted so the directory
     * can be created there, and missing directories are created.
     */
    val networkCacheDir: File
        get() {
            val context = (delegate as CacheDirSource).context as Context
            val file = File(context.cacheDir, "lottie_network_cache")
            if (file.isFile) {
                file.delete()
            }
            if (!file.exists()) {
                file.mkdirs()
            }

            return file
        }

    /**
     * getInt throws JSONException when "settings_version" is absent. Version 3 uses
     * VersionThreeTransform, and any other version logs a message and falls back to another
     * transform; both are built with 5.
     */
    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            P_2.b(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                null,
            )
            transform = io.sentry.hints.h_2(5)
        } else {
            transform = VersionThreeTransform(5)
        }

        return transform.buildFromJson(delegate as TimeSource?, json)
    }

    /**
     * Wraps the message in a plain Exception to fail the same task that onResult completes.
     */
    override fun onError(s: String) {
        (delegate as TaskCompletionSource<String>).setException(Exception(s))
    }

    /**
     * The token is stored on the connection before b() is checked, so it is kept even when b() is
     * false. When b() is true, a non-null token leads to k(false), while a null token passes both
     * assertions and sends an "unauth" message with an empty map.
     */
    override fun refreshAuthToken(token: String?) {
        val repo = delegate as DatabaseRepo
        repo.logger.u(
            "Auth token changed, triggering auth token refresh",
            null,
        )
        val connection = repo.connection
        connection.x.u(
            "Auth token refreshed.",
            null,
        )
        connection.p = token
        if (connection.b()) {
            if (token != null) {
                connection.k(false)
            } else {
                Assertions.hardAssert(
                    connection.b(),
                    "Must be connected to send unauth.",
                )
                Assertions.hardAssert(
                    connection.p == null,
                    "Auth token must not be set.",
                )
                connection.n(
                    "unauth",
                    false,
                    Collections.EMPTY_MAP,
                    null,
                )
            }
        }
    }

    /**
     * Applies the same V() check as add2, then returns whether the TreeSet actually held the node.
     */
    fun remove2(node: androidx.compose.ui.node.h_2): Boolean {
        if (!node.V()) {
            Preconditions.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }

        return (delegate as TreeSet<androidx.compose.ui.node.h_2>).remove(node)
    }

    /**
     * Pairs the ContentResolver delegate with the uri for each fetch, passing 0 as the last
     * argument.
     */
    override fun createStreamFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(delegate as ContentResolver?, uri, 0)
    }

    /**
     * Mirrors resumeWith2: kind 8 reports the failure through CallRelay, and other kinds resume
     * the task with Result.failure.
     */
    override fun resumeWithException(call: ApiCall, e: Throwable) {
        when (this.kind) {
            8 ->
                CallRelay.onFailure(
                    delegate as CallState?,
                    e,
                )

            else ->
                (delegate as ResumableTask<ApiResponse>).resumeWith(Result.failure(e))
        }
    }

    /**
     * The lowercase key "cache-control" replaces any earlier values with a one-element list, and a
     * null value is stored inside that list. This fits the LinkedHashMap built by the HeaderSet
     * constructor.
     */
    fun putCacheControl(value: String?) {
        val headers = delegate as LinkedHashMap<String, Any?>
        val name = "Cache-Control".lowercase(Locale.ROOT)
        headers[name] = Lists.of(arrayOf(value))
    }

    /**
     * Only kind 1 prints the set's contents. The kind constructor gives kind 1 a TreeSet because
     * it falls into the default branch.
     */
    override fun toString(): String {
        return when (this.kind) {
            1 -> (this.delegate as TreeSet<*>).toString()
            else -> super.toString()
        }
    }

    /**
     * Copies the stream in 1024-byte chunks into a file with the temp name and returns that temp
     * file. The output is closed in the inner finally and the input in the outer one, so both
     * close on failure. The IOException then propagates and any partial file stays.
     */
    @Throws(IOException::class)
    fun writeCacheFile(
        key: String,
        stream: InputStream,
        extension: FileExtension,
    ): File {
        val fileName = cacheFileName(key, extension, true)
        val file = File(this.networkCacheDir, fileName)

        try {
            val fileOutputStream: OutputStream = OutputStreams.wrap(
                FileOutputStream(file),
                file,
            )
            try {
                val bs = ByteArray(1024)
                while (true) {
                    val read = stream.read(bs)
                    if (read == -1) {
                        break
                    }
                    fileOutputStream.write(
                        bs,
                        0,
                        read,
                    )
                }
                fileOutputStream.flush()
            } finally {
                fileOutputStream.close()
            }
        } finally {
            stream.close()
        }

        return file
    }

    /**
     * Copies each header's value collection through a_2.h1 into a new LinkedHashMap, which becomes
     * the delegate after the primary constructor has set it to null.
     */
    constructor(
        settings: HeaderSet,
    ) : this(
        null,
        24,
    ) {
        val source = settings.map
        val map = LinkedHashMap<Any?, Any?>()
        for (entry in source.entries) {
            map[entry.key] = kotlin.collections.a_2.h1(entry.value as Collection<*>)
        }
        this.delegate = map
    }

    /**
     * The Boolean only distinguishes this signature, and the delegate stays null.
     */
    constructor(
        kind: Int,
        unused: Boolean,
    ) : this(
        null,
        kind,
    )

    /**
     * Kind 2 gets a LoaderCache of 500, kind 25 gets a PriorityBlockingQueue, and every other kind
     * gets a depth-ordered TreeSet.
     */
    constructor(
        kind: Int,
    ) : this(
        null,
        kind,
    ) {
        when (kind) {
            2 -> this.delegate = LoaderCache(500L)
            25 -> this.delegate = PriorityBlockingQueue<Any?>()
            else -> this.delegate = TreeSet<androidx.compose.ui.node.h_2>(DepthComparator.INSTANCE)
        }
    }

    /**
     * Staleness is checked against the current wall-clock time. A stale session is marked expired,
     * but a new one starts here only if the process is in the foreground. Otherwise the expired
     * flag waits for onSessionTick.
     */
    fun checkForegroundSession() {
        val component = delegate as SessionComponent
        component.checkOnWorkerThread()
        val host = component.host as AnalyticsHost
        val preferences: AnalyticsPreferences = host.preferences
        AnalyticsHost.checkPreferences(preferences)
        if (preferences.isSessionStale(System.currentTimeMillis())) {
            val currentPreferences: AnalyticsPreferences = host.preferences
            AnalyticsHost.checkPreferences(currentPreferences)
            currentPreferences.sessionExpired.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
            if (info.importance == 100) {
                val logger: AnalyticsLogger = host.logger
                AnalyticsHost.checkLogger(logger)
                logger.diagnostics.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Staleness is checked before lastActivity is overwritten with timeMillis. A stale session is
     * marked expired and its stored session is cleared.
     */
    fun onSessionTick(timeMillis: Long) {
        val component = delegate as SessionComponent
        component.checkOnWorkerThread()
        component.checkInitialized()
        val host = component.host as AnalyticsHost
        val preferences: AnalyticsPreferences = host.preferences
        AnalyticsHost.checkPreferences(preferences)
        if (preferences.isSessionStale(timeMillis)) {
            AnalyticsHost.checkPreferences(preferences)
            preferences.sessionExpired.set(true)
            host.sessionStore().clearSession()
        }
        AnalyticsHost.checkPreferences(preferences)
        preferences.lastActivity.set(timeMillis)
        // Starts a session when the flag is set, whether it was set just now or by an earlier
        // checkForegroundSession.
        if (preferences.sessionExpired.get()) {
            startSession(timeMillis)
        }
    }

    /**
     * Does nothing while the host is disabled. Otherwise it records activity, stores a new session
     * id, clears the expired flag and logs the "_s" event, plus "_ssr" when a referrer is stored.
     */
    fun startSession(timeMillis: Long) {
        val component = delegate as SessionComponent
        component.checkOnWorkerThread()
        val host = component.host as AnalyticsHost
        if (host.isEnabled()) {
            val preferences: AnalyticsPreferences = host.preferences
            AnalyticsHost.checkPreferences(preferences)
            preferences.lastActivity.set(timeMillis)
            // Elapsed realtime is only logged; it does not feed the session id.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger: AnalyticsLogger = host.logger
            AnalyticsHost.checkLogger(logger)
            logger.diagnostics.logValue(elapsedRealtime, "Session started, time")
            // The session id is whole seconds, so 12345678 ms gives 12345.
            val sessionId = timeMillis / 1000L
            val sessionIdValue: Long = sessionId
            val events = host.events
            AnalyticsHost.checkEvents(events)
            events.O(
                timeMillis,
                sessionIdValue,
                "auto",
                "_sid",
            )
            AnalyticsHost.checkPreferences(preferences)
            preferences.sessionId.set(sessionId)
            preferences.sessionExpired.set(false)
            val bundle = Bundle()
            bundle.putLong(
                "_sid",
                sessionId,
            )
            AnalyticsHost.checkEvents(events)
            events.L(
                bundle,
                "auto",
                "_s",
                timeMillis,
            )
            val referrer = preferences.referrer.get()
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString(
                    "_ffr",
                    referrer,
                )
                AnalyticsHost.checkEvents(events)
                events.L(
                    referrerBundle,
                    "auto",
                    "_ssr",
                    timeMillis,
                )
            }
        }
    }
}
