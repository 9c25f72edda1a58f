/*
 * Implements many small interfaces in one class and picks its behavior from the kind code given at
 * construction, which get, toString and zza switch on. The companion holds preset instances for
 * kinds 24 to 29 and a nullable shared instance. It also has two helpers: one builds a Typeface
 * from a family name, weight and style, and one marshals a list into bundle bytes. Most overrides
 * return fixed values or do nothing. The rest pass their arguments to platform calls such as
 * Typeface creation, media data sources and package signature lookup.
 */
package app.provider

import W5.z_2
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import androidx.compose.ui.unit.LayoutDirection
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpi
import com.google.common.collect.ImmutableList
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.suspendCancellableCoroutine
import tasks.ContinuationCompleteListener

open class ProviderFactory(
    @JvmField val kind: Int
) : A.d_2, D4.o_2, D4.D_2, J4.g_2, J4.m_2, L5.c_2, N0.r_2, O7.a_2, G3.b_2, R7.b_2, R2.g_2, W5.q_2 {

    /**
     * Ignores both arguments and always builds an instance of kind 8.
     */
    constructor(
        debugMeta: io.sentry.internal.debugmeta.c_2,
        fragmentComponent: androidx.fragment.app.e_2
    ) : this(8)

    companion object {

        @JvmField
        var instance: ProviderFactory? = null

        // These presets feed zza: kinds 24 to 28 each have their own branch there, and 29 falls
        // through to the else branch.
        @JvmField
        val FLAG_DEFAULT_24 = ProviderFactory(24)

        @JvmField
        val FLAG_DEFAULT_25 = ProviderFactory(25)

        @JvmField
        val FLAG_DEFAULT_26 = ProviderFactory(26)

        @JvmField
        val FLAG_DEFAULT_27 = ProviderFactory(27)

        @JvmField
        val FLAG_DEFAULT_28 = ProviderFactory(28)

        @JvmField
        val FLAG_DEFAULT_29 = ProviderFactory(29)

        // Style 1 is treated as italic and any other style as upright. weight.a is passed as the
        // numeric weight to the three-argument Typeface.create.
        @JvmStatic
        fun createTypeface(
            fontFamilyName: String?,
            weight: N0.o_2,
            style: Int
        ): Typeface {
            // Return the default typeface for a normal, upright font without a family name.
            if (style == 0 &&
                weight == N0.o_2.e
            ) {
                // This shortcut applies only with style 0 and weight e. With any other weight or
                // style, a null name still falls through below and gets Typeface.DEFAULT as its
                // base.
                if (
                    fontFamilyName.isNullOrEmpty()
                ) {
                    return Typeface.DEFAULT
                }
            }
            // The family is resolved in normal style first, and weight and italic are then applied
            // on top of it. The result therefore reflects weight.a and style rather than the
            // family's own default style.
            val base: Typeface = if (fontFamilyName == null) {
                Typeface.DEFAULT
            } else {
                Typeface.create(
                    fontFamilyName,
                    Typeface.NORMAL
                )
            }
            return Typeface.create(
                base,
                weight.a,
                style == 1
            )
        }

        // Each list element goes through toBundle.apply, and the result is cast to Bundle, which
        // throws ClassCastException for any other type. For an empty list, an empty array is
        // stored under key c.
        @JvmStatic
        fun rebootUrl(
            list: ImmutableList<*>,
            l: Long
        ): ByteArray {
            val toBundle = T2.a_2(0)
            val bundles = ArrayList<Bundle>(
                list.size
            )
            for (obj in list) {
                bundles.add(
                    toBundle.apply(obj) as Bundle
                )
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", bundles)
            bundle.putLong("d", l)
            // The parcel is taken from the platform pool and returned to it once its contents have
            // been marshalled into the returned bytes, so it must not be touched after recycle.
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            val marshall = parcel.marshall()
            parcel.recycle()
            return marshall
        }

    }

    override fun a(): Float =
        0f

    override fun b(fontFamily: N0.q_2, weight: N0.o_2, style: Int): Typeface =
        createTypeface(
            fontFamilyName = "sans-serif",
            weight = weight,
            style = style
        )

    override fun c(
        l: T7.l_2,
        q: T7.q_2,
        z: Boolean
    ): T7.q_2? =
        null

    override fun d(): w2.x_2 =
        w2.p_2(-9223372036854775807L)

    /**
     * Compares the local version from versions.l with the remote one from versions.c, which is
     * called with true. Example: local 3 and remote 5 give c = 1; local 5 and remote 5 give -1,
     * since ties go to local; local 0 and remote 0 give 0.
     */
    override fun e(
        context: Context,
        moduleId: String,
        versions: L5.a_2
    ): L5.b_2 {
        val selection = L5.b_2()
        selection.a = versions.l(context, moduleId)
        val remote = versions.c(context, moduleId, true)
        selection.b = remote
        val local = selection.a
        // 0 when neither version exists, -1 for the local module, 1 for the remote one
        selection.c = if (local == 0 && remote == 0) {
            0
        } else if (local >= remote) {
            -1
        } else {
            1
        }
        return selection
    }

    override fun f(
        input: w2.m_2
    ): Long =
        -1L

    @Throws(IOException::class)
    override fun g(
        extractor: MediaExtractor,
        obj: Any
    ) {
        extractor.setDataSource(
            (obj as ParcelFileDescriptor).fileDescriptor
        )
    }

    /**
     * Kind 15 creates a new single-thread executor on each call and passes it to
     * io.sentry.config.a_2.h before returning it. Every other kind returns a new T8.b_2.
     */
    override fun get(): Any {
        when (kind) {
            15 -> {
                val service = Executors.newSingleThreadExecutor()
                io.sentry.config.a_2.h(service)
                return service
            }

            else -> return T8.b_2()
        }
    }

    override fun h(
        listener: J4.i
    ) {
        listener.d()
    }

    override fun i(
        density: W0.c_2,
        totalSize: Int,
        sizes: IntArray,
        direction: LayoutDirection,
        outPositions: IntArray
    ) {
        // For left-to-right layouts, positions are computed by a_2.c from totalSize. For
        // right-to-left layouts, a_2.b fills them from sizes alone with the flag true.
        if (direction == LayoutDirection.Ltr) {
            androidx.compose.foundation.layout.a_2.c(totalSize, sizes, outPositions, false)
            return
        }
        androidx.compose.foundation.layout.a_2.b(sizes, outPositions, true)
    }

    override fun j(style: Int, weight: N0.o_2): Typeface =
        createTypeface(
            fontFamilyName = null,
            weight = weight,
            style = style
        )

    override fun k(
        listener: J4.i
    ) {
    }

    override fun l() {}

    override fun m(
        position: Long
    ) {
    }

    /**
     * Wall-clock time, so the value can jump if the device clock is changed.
     */
    override fun millis(): Long =
        System.currentTimeMillis()

    override fun o(
        retriever: MediaMetadataRetriever,
        obj: Any
    ) {
        retriever.setDataSource(
            (obj as ParcelFileDescriptor).fileDescriptor
        )
    }

    /**
     * True only when this object is also a v6.f_2, which requires a subclass.
     */
    open fun isSpecialized(): Boolean =
        this is v6.f_2

    /**
     * Ignores center and interpolation, and passes only length and 0 to path.c.
     */
    open fun drawEdge(
        length: Float,
        center: Float,
        interpolation: Float,
        path: v6.v_2
    ) {
        path.c(length, 0.0f)
    }

    /**
     * Throws NameNotFoundException for a package that is not installed, and returns the signatures
     * array as PackageInfo gives it, which may be null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    open fun getHopWindow(
        packageManager: PackageManager,
        packageName: String
    ): Array<Signature>? {
        val signatures = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        ).signatures
        return signatures
    }

    override fun t(
        bitmap: Bitmap,
        a: x4.a_2
    ) {
    }

    /**
     * Only kind 1 has its own name; every other kind uses the default object text.
     */
    override fun toString(): String =
        when (kind) {
            1 -> "Arrangement#End"
            else -> super.toString()
        }

    /**
     * Kind 24 reads from zzpi. Kinds 25 to 28 each call a different zzpc getter, and every other
     * kind, including 29, ends at zzT. Kind 27 narrows the zzao result to Int.
     */
    override fun zza(): Any {
        when (kind) {
            24 -> {
                return zzpi.zzb()
            }

            25 -> {
                val flags = z_2.a
                return zzpc.zzb()
            }

            26 -> {
                val flags = z_2.a
                return zzpc.zze()
            }

            27 -> {
                val flags = z_2.a
                return zzpc.zzao().toInt()
            }

            28 -> {
                val flags = z_2.a
                return zzpc.zzau()
            }

            else -> {
                val flags = z_2.a
                return zzpc.zzT()
            }
        }
    }
}
