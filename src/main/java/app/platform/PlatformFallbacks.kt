/*
 * One class implements many single-method interfaces, and the integer kind passed at construction
 * picks the branch taken in a, get, toString and zza. Every other method behaves the same for
 * every kind. Those methods include a stack-trace compressor, a settings parser that turns a JSON
 * object into an E7.d_2, code that points a MediaExtractor or MediaMetadataRetriever at a
 * ByteBuffer, and a GIF writer that saves a drawable's buffer to a file. Instances hold no mutable
 * state beyond kind, so one instance can serve several interfaces at once.
 */
package app.platform

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Log
import androidx.compose.ui.unit.LayoutDirection
import com.bumptech.glide.load.EncodeStrategy
import com.google.android.gms.internal.measurement.zzoz
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpx
import com.google.android.gms.internal.measurement.zzrk
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.useCases.authorization.logIn.TaskCompleteListener
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

class PlatformFallbacks(val kind: Int) :
    A.d_2,
    A.f_2,
    D4.D_2,
    E7.f_2,
    F7.a_2,
    u4.i,
    J4.f_2,
    L5.c_2,
    O7.i,
    G3.b_2,
    V1.b_2,
    R4.a_2,
    T2.h_2,
    W5.d_2,
    W5.q_2 {

    companion object {
        /**
         * These presets exist only to route zza. Kinds 25 to 28 each have their own branch there,
         * while DEFAULT (24) and THIRD_FLAG (29) fall through to the else branch.
         */
        @JvmField val DEFAULT = PlatformFallbacks(24)
        @JvmField val BOOLEAN_FLAG = PlatformFallbacks(25)
        @JvmField val FIRST_FLAG = PlatformFallbacks(26)
        @JvmField val SECOND_FLAG = PlatformFallbacks(27)
        @JvmField val INT_FLAG = PlatformFallbacks(28)
        @JvmField val THIRD_FLAG = PlatformFallbacks(29)
    }

    /**
     * The when has only an else branch, so every kind returns 0f.
     */
    override fun a(): Float {
        when (kind) {
            else -> return 0f
        }
    }

    override fun b(): Any? {
        return arrayListOf<Any>()
    }

    override fun c(activity: O1.y_2?) {}

    /**
     * Returns 1 whatever the format, including null.
     */
    override fun d(format: androidx.media3.common.b_2?): Int {
        return 1
    }

    /**
     * The loader is asked through c first, with true as its third argument. A nonzero result is
     * stored in b and sets c to 1. Only when c returns 0 is l consulted, and a nonzero answer from
     * l sets c to -1. When both return 0, c keeps whatever L5.b_2 was built with. A null loader
     * throws at the !! before anything is queried.
     */
    override fun e(context: Context?, name: String?, loader: L5.a_2?): L5.b_2 {
        val result = L5.b_2()
        result.b = loader!!.c(context, name, true)
        if (result.b != 0) {
            result.c = 1
        } else {
            result.a = loader.l(context, name)
            if (result.a != 0) result.c = -1
        }
        return result
    }

    // collapses repeated frame cycles, keeping at most ten repetitions of each
    override fun f(stackTrace: Array<java.lang.StackTraceElement>): Array<java.lang.StackTraceElement> {
        // seen maps each frame to the index where it was last recorded. copy is the output buffer,
        // and writeIdx is its filled length.
        val seen = HashMap<java.lang.StackTraceElement, Int>()
        val copy = stackTrace.copyOf()
        var writeIdx = 0
        // Counts how many copies of the current cycle have been written. It resets to 1 whenever a
        // frame is written on its own.
        var repeatCount = 1
        var i = 0
        outer@ while (i < stackTrace.size) {
            val element = stackTrace[i]
            val lastSeenIdx = seen[element]
            if (lastSeenIdx != null) {
                // The gap back to the frame's previous position is taken as a candidate cycle
                // length. The cycle only counts if the next cycleLen frames equal the cycleLen
                // frames that ended here.
                val cycleLen = i - lastSeenIdx
                // This bound keeps i + j inside the array during the comparison.
                if (i + cycleLen <= stackTrace.size) {
                    var cycleRepeats = true
                    for (j in 0 until cycleLen) {
                        if (stackTrace[lastSeenIdx + j] != stackTrace[i + j]) {
                            cycleRepeats = false
                            break
                        }
                    }
                    if (cycleRepeats) {
                        // The first pass was written as ordinary frames, so this allows nine more
                        // copies, ten in all. Later repeats are skipped. For [a,b,a,b,a,b], a at
                        // i=2 and i=4 each copy two frames, writeIdx ends at 6, and nothing is
                        // dropped.
                        if (repeatCount < 10) {
                            val len = i - lastSeenIdx
                            System.arraycopy(stackTrace, i, copy, writeIdx, len)
                            writeIdx += len
                            repeatCount++
                        }
                        seen[element] = i
                        // The two steps move i forward by exactly cycleLen, past the repeated
                        // block, whether it was copied or dropped.
                        i += (i - lastSeenIdx) - 1
                        i++
                        continue@outer
                    }
                }
            }
            copy[writeIdx++] = element
            repeatCount = 1
            seen[element] = i
            i++
        }
        val result = copy.copyOfRange(0, writeIdx)
        // The input array itself comes back when no frame was dropped. Otherwise the trimmed copy
        // is returned.
        return if (writeIdx < stackTrace.size) result else stackTrace
    }

    @Throws(IOException::class)
    override fun g(extractor: MediaExtractor?, source: Any?) {
        // A source that is not a ByteBuffer throws ClassCastException, and a null extractor throws
        // at the !!.
        val byteBuffer = source as ByteBuffer
        extractor!!.setDataSource(D4.C_2(byteBuffer))
    }

    override fun get(): Any? {
        when (kind) {
            // Kinds 15 and 16 each return a new instance from the same constructor on both sides
            // of the SDK check.
            15 -> return if (Build.VERSION.SDK_INT < 26) T8.a_2() else T8.a_2()
            16 -> return if (Build.VERSION.SDK_INT < 26) T8.f_2() else T8.f_2()
            else -> {
                // In the default branch only the hint object is returned. The results of the other
                // calls here are discarded.
                io.sentry.config.a_2.h(Ad.f_2.b)
                val hint = io.sentry.hints.h_2(22)
                qd.a_2.b(TimeUnit.SECONDS, "unit is null")
                Math.max(10L, 0L)
                return hint
            }
        }
    }

    override fun h(
        data: Any?,
        file: File?,
        options: u4.g_2?,
    ): Boolean {
        // The data must be a w4.t_2 whose get() yields an H4.d_2. Anything else throws
        // ClassCastException before the try.
        val drawable = (data as w4.t_2<*>).get() as H4.d_2

        return try {
            // asReadOnlyBuffer writes from a view with its own position, so the source buffer's
            // position is not moved by the write.
            Q4.a_2.d(
                (drawable.a.b as H4.i).a.d.asReadOnlyBuffer(),
                file,
            )
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                io.sentry.android.core.P_2.l("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun i(
        density: W0.c_2?,
        totalSize: Int,
        sizes: IntArray?,
        layoutDirection: LayoutDirection?,
        outPositions: IntArray?,
    ) {
        // Density and layoutDirection are ignored, and positions are computed from the total size
        // and the sizes alone.
        androidx.compose.foundation.layout.a_2.c(totalSize, sizes, outPositions, false)
    }

    /**
     * SOURCE tells Glide to write the original source data, whatever the options.
     */
    override fun j(options: u4.g_2): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    @Throws(JSONException::class)
    override fun k(
        request: e2.g_2,
        json: JSONObject,
    ): E7.d_2 {
        // Absent keys fall back to the defaults given here. For example, cache_duration defaults
        // to 3600 seconds.
        val settingsVersion = json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)

        val onDemandUploadRateLimit = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackOffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackOffStepDurationSeconds =
            json.optInt("on_demand_backoff_step_duration_seconds", 60)

        // Both branches default max_custom_exception_events to 8. The empty JSONObject makes the
        // missing-session case read that default.
        val sessionSettings =
            if (json.has("session")) {
                val sessionJson = json.getJSONObject("session")
                val maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
                E7.c_2(maxCustomExceptionEvents)
            } else {
                val fallback = JSONObject()
                val maxCustomExceptionEvents = fallback.optInt("max_custom_exception_events", 8)
                E7.c_2(maxCustomExceptionEvents)
            }
        // features is required, and a payload without it makes getJSONObject throw JSONException.
        val featureFlags = json.getJSONObject("features")
        val collectReports = featureFlags.optBoolean("collect_reports", true)
        val collectAnrs = featureFlags.optBoolean("collect_anrs", false)
        val collectBuildIds = featureFlags.optBoolean("collect_build_ids", false)

        val features = E7.b_2(collectReports, collectAnrs, collectBuildIds)

        val expiresAt =
            if (json.has("expires_at")) {
                json.optLong("expires_at")
            } else {
                // The multiplication is done in Long to avoid Int overflow. With the default 3600,
                // expiry is the current time plus 3,600,000 ms. An explicit expires_at is used as
                // is.
                cacheDuration * 1000L + System.currentTimeMillis()
            }

        return E7.d_2(
            expiresAt,
            sessionSettings,
            features,
            onDemandUploadRateLimit,
            onDemandBackOffBase,
            onDemandBackOffStepDurationSeconds,
        )
    }

    /**
     * totalSize and horizontal are ignored.
     */
    override fun l(totalSize: Int, horizontal: y0.A_2?, sizes: IntArray?, outPositions: IntArray?) {
        androidx.compose.foundation.layout.a_2.b(sizes, outPositions, false)
    }

    override fun m(path: String?, file: String?): String? {
        return null
    }

    /**
     * n throws for every format and p returns false for every format, so no subtitle format is
     * accepted.
     */
    override fun n(format: androidx.media3.common.b_2): T2.j_2 {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    /**
     * Same ByteBuffer handling as g, applied to a MediaMetadataRetriever.
     */
    override fun o(retriever: MediaMetadataRetriever?, source: Any?) {
        val byteBuffer = source as ByteBuffer
        retriever!!.setDataSource(D4.C_2(byteBuffer))
    }

    override fun p(format: androidx.media3.common.b_2): Boolean {
        return false
    }

    override fun r(data: Any?): Boolean {
        // The cast throws ClassCastException for any other type. Anything that passes returns
        // true.
        data as L7.A_2
        return true
    }

    override fun toString(): String {
        // Only kinds 1 and 2 have fixed labels, and every other kind uses the default Object
        // string.
        return when (kind) {
            1 -> "AbsoluteArrangement#Right"
            2 -> "Arrangement#Top"
            else -> super.toString()
        }
    }

    override fun zza(): Any? {
        when (kind) {
            // Kinds 26 to 28 and the else branch read W5.z_2.a before their call, but kind 25 does
            // not. Kind 28 narrows its result to Int.
            25 -> {
                return zzpx.zza()
            }
            26 -> {
                W5.z_2.a
                return zzrk.zza()
            }
            27 -> {
                W5.z_2.a
                return zzoz.zza()
            }
            28 -> {
                W5.z_2.a
                return zzpc.zzaq().toInt()
            }
            else -> {
                W5.z_2.a
                return zzpc.zzM()
            }
        }
    }
}
