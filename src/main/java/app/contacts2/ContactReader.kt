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
 * Same kind-based dispatch as FlagSupplier, except that here createInstance also depends on kind.
 */
class ContactReader(val kind: Int) : FilterApplyEvent, ValueSupplier, ProviderFactory {
    /**
     * Kinds 0 to 21 read flags. Kind 22 (twentyThird) and kind 23 (secondary constructor) reach
     * the fallback and skip the registry.
     */
    override fun value(): Any {
        // Every flag read first touches the shared flag registry.
        return when (kind) {
            0 -> {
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
            21 -> {
                FlagRegistry.flags
                zzqp.zze()
            }
            else -> zzqd.zza()
        }
    }

    /**
     * Only kind 25 yields a KeyAgreement; every other kind, including every instance created in
     * this file, yields a MessageDigest. A null provider means the default provider search, and an
     * unsupported t throws NoSuchAlgorithmException.
     */
    override fun createInstance(t: String, provider: java.security.Provider?): Any {
        val instance: Any = when (kind) {
            25 -> if (provider == null) {
                javax.crypto.KeyAgreement.getInstance(t)
            } else {
                javax.crypto.KeyAgreement.getInstance(t, provider)
            }
            else -> if (provider == null) {
                java.security.MessageDigest.getInstance(t)
            } else {
                java.security.MessageDigest.getInstance(t, provider)
            }
        }
        return instance
    }

    /**
     * The preferences argument is not stored; this constructor only fixes kind at 23.
     */
    constructor(preferenceHelper: AppPreferences) : this(23)

    companion object {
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

        // Runs three passes in a fixed order. Phone rows create the entries, then name and email
        // rows only fill entries already present, so a contact with no phone number never appears.
        // Each cursor is closed in finally before the next query, even if reading throws.
        fun readContacts(context: Context): ArrayList<PhoneContact> {
            val contacts = ArrayList<PhoneContact>()


            var cursor: Cursor? = null
            try {
                // A null projection returns every column. A null cursor is skipped, and that pass
                // adds nothing.
                cursor = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    null,
                    null,
                    null,
                )

                cursor?.let { phoneCursor ->
                    val contactIdIdx =
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NAME_RAW_CONTACT_ID)
                    val firstNameIdx =
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    val phoneNumberIdx =
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    // DATA4 on a phone row holds the normalized number.
                    val countryIdx =
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA4)

                    val phoneUtil = PhoneNumberUtil.createInstance(context)
                    val countries = com.evvalor.countrycodepicker.b_2.a(context)
                    while (phoneCursor.moveToNext()) {
                        val contactId = phoneCursor.getLong(contactIdIdx)
                        val firstName = phoneCursor.getString(firstNameIdx)
                        var phoneNumber = phoneCursor.getString(phoneNumberIdx)
                        val normalizedNumber = phoneCursor.getString(countryIdx)
                        // Prefer the normalized number when one is stored.
                        if (normalizedNumber != null && !normalizedNumber.isBlank()) {
                            // Empty or whitespace-only values keep the raw number.
                            phoneNumber = normalizedNumber
                        }
                        // There is one entry per phone row, so a contact with two numbers yields
                        // two entries sharing one id. Names and email start empty and are filled
                        // by later passes. A null display name or number becomes "".
                        val result = PhoneContact(
                            id = contactId,
                            firstName = "",
                            lastName = "",
                            displayName = firstName ?: "",
                            phoneNumber = phoneNumber ?: "",
                            nationalNumber = "",
                            email = "",
                            country = null,
                            isSelected = false,
                        )
                        // Any parse failure leaves the national number empty and the country null,
                        // and the entry is still added.
                        try {
                            val phone = phoneUtil.k(phoneNumber)
                            if (phone.hasNationalNumber()) {
                                result.nationalNumber = phone.nationalNumber.toString()
                            }
                            if (phone.hasCountryCode()) {
                                // A null region falls back to "US". Country stays null when no
                                // list entry's a equals the region.
                                val region = phoneUtil.e(phone) ?: "US"
                                result.country =
                                    countries.firstOrNull { it.a == region }
                            }
                        } catch (e: Exception) {
                            // If phone parsing fails, just use the original number.
                        }
                        contacts.add(result)
                    }
                }
            } finally {
                cursor?.close()
            }

            var structuredNameCursor: Cursor? = null
            try {
                structuredNameCursor = context.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.MIMETYPE + " = ?",
                    arrayOf(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE),
                    null,
                )

                structuredNameCursor?.let { namesCursor ->
                    val contactIdIdx =
                        namesCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.NAME_RAW_CONTACT_ID)
                    val givenNameIdx =
                        namesCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                    val familyNameIdx =
                        namesCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)

                    while (namesCursor.moveToNext()) {
                        val cId = namesCursor.getLong(contactIdIdx)
                        val given = namesCursor.getString(givenNameIdx)
                        val family = namesCursor.getString(familyNameIdx)
                        // find stops at the first entry with this id, so when several phone rows
                        // share it, only that entry receives the names.
                        val cont = contacts.find { it.id == cId }
                        if (cont != null) {
                            cont.firstName = given ?: ""
                            cont.lastName = family ?: ""
                        }
                    }
                }
            } finally {
                structuredNameCursor?.close()
            }

            var emailCursor: Cursor? = null
            try {
                emailCursor = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    null,
                    null,
                    null,
                )

                emailCursor?.let { emailsCursor ->
                    val contactIdIdx =
                        emailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.NAME_RAW_CONTACT_ID)
                    val emailIdx =
                        emailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)

                    while (emailsCursor.moveToNext()) {
                        val cId = emailsCursor.getLong(contactIdIdx)
                        val em = emailsCursor.getString(emailIdx)
                        // Later email rows for the same id overwrite earlier ones, so a contact
                        // with several addresses keeps the last one read. A null address becomes
                        // "".
                        val cont = contacts.find { it.id == cId }
                        if (cont != null) {
                            cont.email = em ?: ""
                        }
                    }
                }
            } finally {
                emailCursor?.close()
            }

            return contacts
        }
    }
}
