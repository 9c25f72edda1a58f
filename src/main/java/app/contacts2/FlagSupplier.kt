/*
 * Maps an integer kind to one flag getter from the measurement library: value() sends kinds 0 to
 * 22 to one getter each and every other kind to zzqs.zza(). createInstance() ignores kind and
 * always looks up a KeyPairGenerator. The companion holds one shared instance for each kind from 0
 * to 23, plus two standalone helpers. createCache() clamps a requested size before it builds a
 * BufferCache, and createViewModel() builds a ViewModelProvider whose factory and creation extras
 * come from the owner when the owner offers defaults.
 */
package app.contacts2

import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpl
import com.google.android.gms.internal.measurement.zzpr
import com.google.android.gms.internal.measurement.zzpu
import com.google.android.gms.internal.measurement.zzqj
import com.google.android.gms.internal.measurement.zzqm
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.internal.measurement.zzqs
import buffer.Buffer
import cache.BufferCache
import supplier.ValueSupplier
import extras.ProviderFactory
import extras.EmptyExtras
import factories.DefaultFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.math.max
import kotlin.math.min

/**
 * kind never changes after construction; value() reads it on every call, while createInstance()
 * does not use it.
 */
class FlagSupplier(val kind: Int) : FilterApplyEvent, ValueSupplier, ProviderFactory {
    /**
     * The result is boxed as Any, and kinds 1, 6, 7, 9, 10, 11, 15 and 22 pass through toInt() and
     * yield an Int, so callers must cast to Int for those kinds rather than to the getter's own
     * numeric type.
     */
    override fun value(): Any {
        // Every flag read first touches the shared flag registry.
        return when (kind) {
            0 -> {
                // The registry value is discarded here as in every mapped branch; only its
                // evaluation before the getter matters.
                FlagRegistry.flags
                zzpc.zzA()
            }
            1 -> {
                FlagRegistry.flags
                zzpc.zzK().toInt()
            }
            2 -> {
                FlagRegistry.flags
                zzpc.zzR()
            }
            3 -> {
                FlagRegistry.flags
                zzpc.zzaf()
            }
            4 -> {
                FlagRegistry.flags
                zzpc.zzi()
            }
            5 -> {
                FlagRegistry.flags
                zzpc.zzF()
            }
            6 -> {
                FlagRegistry.flags
                zzpc.zzas().toInt()
            }
            7 -> {
                FlagRegistry.flags
                zzpc.zzt().toInt()
            }
            8 -> {
                FlagRegistry.flags
                zzqm.zzf()
            }
            9 -> {
                FlagRegistry.flags
                zzqm.zzd().toInt()
            }
            10 -> {
                FlagRegistry.flags
                zzpc.zzq().toInt()
            }
            11 -> {
                FlagRegistry.flags
                zzpc.zzaj().toInt()
            }
            12 -> {
                FlagRegistry.flags
                zzpc.zzY()
            }
            13 -> {
                FlagRegistry.flags
                zzpc.zzaw()
            }
            14 -> {
                FlagRegistry.flags
                zzpc.zzZ()
            }
            15 -> {
                FlagRegistry.flags
                zzpc.zzv().toInt()
            }
            16 -> {
                FlagRegistry.flags
                zzpu.zzc()
            }
            17 -> {
                FlagRegistry.flags
                zzqj.zza()
            }
            18 -> {
                FlagRegistry.flags
                zzpr.zzb()
            }
            19 -> {
                FlagRegistry.flags
                zzqp.zzg()
            }
            20 -> {
                FlagRegistry.flags
                zzqp.zzh()
            }
            21 -> {
                FlagRegistry.flags
                zzpl.zza()
            }
            // Kind 22 is the last mapped case; kind 23 from twentyFourth and any other value fall
            // to zzqs.zza() without reading the registry.
            22 -> {
                FlagRegistry.flags
                zzpc.zzan().toInt()
            }
            else -> zzqs.zza()
        }
    }

    /**
     * Every kind, including those with no value() mapping, resolves a KeyPairGenerator by name t.
     * A null provider lets the platform search its installed providers, a non-null provider limits
     * the lookup to that one, and an unknown name throws NoSuchAlgorithmException.
     */
    override fun createInstance(t: String, provider: java.security.Provider?): Any = if (provider == null) {
        java.security.KeyPairGenerator.getInstance(t)
    } else {
        java.security.KeyPairGenerator.getInstance(t, provider)
    }

    companion object {
        /**
         * Clamps size into the range 4096 to 1048576 before it builds the cache: 100 becomes 4096,
         * 65536 stays 65536 and 2000000 becomes 1048576, so a zero or negative request still gets
         * the 4096 minimum.
         */
        fun createCache(size: Int): BufferCache {
            val coerced = min(1048576, max(4096, size))
            // A new Buffer is created on each call, so caches built here are never handed the same
            // Buffer object.
            return BufferCache(Buffer(), coerced)
        }
        /**
         * Shared instances for kinds 0 through 23 are created when the class initializes;
         * twentyFourth is the only one that reaches the fallback branch of value().
         */
        val first = FlagSupplier(0)
        val second = FlagSupplier(1)
        val third = FlagSupplier(2)
        val fourth = FlagSupplier(3)
        val fifth = FlagSupplier(4)
        val sixth = FlagSupplier(5)
        val seventh = FlagSupplier(6)
        val eighth = FlagSupplier(7)
        val ninth = FlagSupplier(8)
        val tenth = FlagSupplier(9)
        val eleventh = FlagSupplier(10)
        val twelfth = FlagSupplier(11)
        val thirteenth = FlagSupplier(12)
        val fourteenth = FlagSupplier(13)
        val fifteenth = FlagSupplier(14)
        val sixteenth = FlagSupplier(15)
        val seventeenth = FlagSupplier(16)
        val eighteenth = FlagSupplier(17)
        val nineteenth = FlagSupplier(18)
        val twentieth = FlagSupplier(19)
        val twentyFirst = FlagSupplier(20)
        val twentySecond = FlagSupplier(21)
        val twentyThird = FlagSupplier(22)
        val twentyFourth = FlagSupplier(23)
        /**
         * The owner-derived default factory applies only when the caller omits the argument, but
         * the extras are always chosen from the owner's type. A caller-supplied factory therefore
         * still receives the owner's default creation extras when the owner provides them, and
         * EmptyExtras.instance otherwise.
         */
        fun createViewModel(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else DefaultFactory.instance,
        ): ViewModelProvider = ViewModelProvider(
            owner.viewModelStore,
            factory,
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyExtras.instance,
        )
    }
}
