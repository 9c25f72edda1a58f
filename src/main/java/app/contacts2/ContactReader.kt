/*
 * Maps an integer kind to one flag getter from the measurement library: value() sends kinds 0 to
 * 21 to one getter each and every other kind to zzqd.zza(). createInstance() uses the same kind to
 * choose between a KeyAgreement lookup (kind 25) and a MessageDigest lookup (any other kind). The
 * companion holds one shared instance for each kind from 0 to 22, so callers choose a flag by
 * choosing an instance. The instance for 22 and the one built from AppPreferences (kind 23) both
 * reach the fallback branch.
 */
package app.contacts2

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzqd
import com.google.android.gms.internal.measurement.zzqm
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.internal.measurement.zzrb
import com.google.android.gms.internal.measurement.zzrq
import com.priveno.android.model.PhoneContact
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.storage.AppPreferences
import supplier.ValueSupplier
import extras.ProviderFactory

/**
 * kind is fixed at construction, and both value() and createInstance() read it, so an instance
 * always answers with the same getter and the same engine type.
 */
class ContactReader(val kind: Int) : FilterApplyEvent, ValueSupplier, ProviderFactory {
    /**
     * The result is boxed as Any, and kinds 1, 9, 11, 14 and 16 pass through toInt() and yield an
     * Int, so a caller that casts to another numeric type gets a ClassCastException at runtime.
     */
    override fun value(): Any {
        // Every flag read first touches the shared flag registry.
        return when (kind) {
            0 -> {
                // The property is read and its value is discarded; only evaluating it matters
                // before the getter call.
                FlagRegistry.flags
                zzpc.zzJ()
            }
            1 -> {
                FlagRegistry.flags
                zzpc.zzO().toInt()
            }
            2 -> {
                FlagRegistry.flags
                zzpc.zzI()
            }
            3 -> {
                FlagRegistry.flags
                zzpc.zzah()
            }
            4 -> {
                FlagRegistry.flags
                zzpc.zzy()
            }
            5 -> {
                FlagRegistry.flags
                zzpc.zzh()
            }
            6 -> {
                FlagRegistry.flags
                zzpc.zzm()
            }
            7 -> {
                FlagRegistry.flags
                zzpc.zzH()
            }
            8 -> {
                FlagRegistry.flags
                zzqm.zze()
            }
            9 -> {
                FlagRegistry.flags
                zzpc.zzs().toInt()
            }
            10 -> {
                FlagRegistry.flags
                zzpc.zzad()
            }
            11 -> {
                FlagRegistry.flags
                zzpc.zzp().toInt()
            }
            12 -> {
                FlagRegistry.flags
                zzpc.zzj()
            }
            13 -> {
                FlagRegistry.flags
                zzpc.zzab()
            }
            14 -> {
                FlagRegistry.flags
                zzpc.zzX().toInt()
            }
            15 -> {
                FlagRegistry.flags
                zzpc.zzC()
            }
            16 -> {
                FlagRegistry.flags
                zzpc.zzai().toInt()
            }
            17 -> {
                FlagRegistry.flags
                zzrq.zza()
            }
            18 -> {
                FlagRegistry.flags
                zzrb.zzb()
            }
            19 -> {
                FlagRegistry.flags
                zzqp.zzb()
            }
            20 -> {
                FlagRegistry.flags
                zzqp.zzf()
            }
            // Kind 21 is the last mapped case; 22 from twentyThird, 23 from the AppPreferences
            // constructor and any other value fall to zzqd.zza() without reading the registry.
            21 -> {
                FlagRegistry.flags
                zzqp.zze()
            }
            else -> zzqd.zza()
        }
    }

    /**
     * Resolves a JCA engine by algorithm name t: with a null provider the platform searches its
     * installed providers in preference order, otherwise only the given provider is asked, and an
     * unavailable algorithm throws NoSuchAlgorithmException.
     */
    override fun createInstance(t: String, provider: java.security.Provider?): Any {
        val instance: Any = when (kind) {
            25 -> if (provider == null) {
                javax.crypto.KeyAgreement.getInstance(t)
            } else {
                javax.crypto.KeyAgreement.getInstance(t, provider)
            }
            else -> if (provider == null) {
                // For example, kind 0 with t = "SHA-256" and no provider returns a MessageDigest,
                // because only kind 25 selects KeyAgreement.
                java.security.MessageDigest.getInstance(t)
            } else {
                java.security.MessageDigest.getInstance(t, provider)
            }
        }
        return instance
    }

    /**
     * Builds an instance with kind 23, which takes the fallback branch of value() and the
     * MessageDigest branch of createInstance().
     */
    constructor(preferenceHelper: AppPreferences) : this(23)

    companion object {
        // Shared instances for kinds 0 through 22 are created when the class initializes; none has
        // kind 25, so the KeyAgreement branch is reached only through a directly constructed
        // ContactReader(25).
        val first = ContactReader(0)
        val second = ContactReader(1)
        val third = ContactReader(2)
        val fourth = ContactReader(3)
        val fifth = ContactReader(4)
        val sixth = ContactReader(5)
        val seventh = ContactReader(6)
        val eighth = ContactReader(7)
        val ninth = ContactReader(8)
        val tenth = ContactReader(9)
        val eleventh = ContactReader(10)
        val twelfth = ContactReader(11)
        val thirteenth = ContactReader(12)
        val fourteenth = ContactReader(13)
        val fifteenth = ContactReader(14)
        val sixteenth = ContactReader(15)
        val seventeenth = ContactReader(16)
        val eighteenth = ContactReader(17)
        val nineteenth = ContactReader(18)
        val twentieth = ContactReader(19)
        val twentyFirst = ContactReader(20)
        val twentySecond = ContactReader(21)
        val twentyThird = ContactReader(22)
    }
}
