/*
 * Builds the contact-import list from three phone-book queries run in a fixed order: phone rows
 * create the entries, then structured-name rows and e-mail rows fill fields into entries already
 * made. Entries are matched by raw contact id, so a contact with no phone row never appears, and
 * the name and e-mail passes only add to what the phone pass produced.
 */
package app.contacts2

import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract
import com.evvalor.countrycodepicker.CountryList
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.priveno.android.model.PhoneContact

/**
 * Reads the phone book for the contact import screen (ImportContactViewModel).
 */
class PhoneBookReader {
    /**
     * Every cursor is closed in a finally block, but a failing query is not caught, so its
     * exception leaves this method.
     */
    fun readContacts(context: Context): ArrayList<PhoneContact> {
        val contacts = ArrayList<PhoneContact>()


        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                null,
            )

            // A null cursor skips this pass and leaves the list empty, so the later passes find
            // nothing to fill.
            cursor?.let { phoneCursor ->
                val contactIdIdx =
                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NAME_RAW_CONTACT_ID)
                val firstNameIdx =
                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                val phoneNumberIdx =
                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                // Column DATA4 of a phone row holds the normalized number that replaces the raw
                // number below.
                val countryIdx =
                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA4)

                val phoneUtil = PhoneNumberUtil.getInstance()
                val countries = CountryList.getAllCountries(context)
                // Each phone row becomes its own entry, so a contact with two numbers gives two
                // entries that share one id.
                while (phoneCursor.moveToNext()) {
                    val contactId = phoneCursor.getLong(contactIdIdx)
                    val firstName = phoneCursor.getString(firstNameIdx)
                    var phoneNumber = phoneCursor.getString(phoneNumberIdx)
                    val normalizedNumber = phoneCursor.getString(countryIdx)
                    // Prefer the normalized number when one is stored.
                    if (normalizedNumber != null && !normalizedNumber.isBlank()) {
                        phoneNumber = normalizedNumber
                    }
                    val result = PhoneContact(
                        id = contactId,
                        firstName = "",
                        lastName = "",
                        displayName = firstName ?: "",
                        phone = phoneNumber ?: "",
                        nationalNumber = "",
                        email = "",
                        country = null,
                        blockEditing = false,
                    )
                    try {
                        // With no default region, only a number written in international form with
                        // a leading + parses. A local number throws, so its entry keeps an empty
                        // nationalNumber and a null country. For example, +1 followed by ten
                        // digits gets those ten digits as its national number.
                        val phone = phoneUtil.parse(phoneNumber, null)
                        if (phone.hasNationalNumber()) {
                            result.nationalNumber = phone.nationalNumber.toString()
                        }
                        if (phone.hasCountryCode()) {
                            // A null region falls back to "US". Country stays null when no
                            // list entry's countryCode equals the region.
                            val region = phoneUtil.getRegionCodeForNumber(phone) ?: "US"
                            result.country =
                                countries.firstOrNull { it.countryCode == region }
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
                    // find returns the first entry with this id, so only that entry of a contact
                    // with several numbers gets the given and family names.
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
                    // A later e-mail row for the same contact replaces the address set by an
                    // earlier one.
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
