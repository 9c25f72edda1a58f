package com.priveno.android.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import org.robolectric.Robolectric

/**
 * The phone's contacts provider (Robolectric registers none), for the start and the tests: each person of the phone
 * book (first_name, last_name, phone in international form, email) as the name, phone and e-mail rows of the Data
 * table that ContactsContract's queries read.
 */
class PhoneBook : ContentProvider() {
    private var people: List<Map<String, String>> = emptyList()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val kind = when (uri) {
            Phone.CONTENT_URI -> Phone.CONTENT_ITEM_TYPE
            Email.CONTENT_URI -> Email.CONTENT_ITEM_TYPE
            else -> args?.singleOrNull()?.takeIf { selection == Data.MIMETYPE + " = ?" }
        }
        val cursor = MatrixCursor(arrayOf(Data._ID, Data.RAW_CONTACT_ID, Data.NAME_RAW_CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE,
            Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4))
        people.forEachIndexed { i, p ->
            val id = i + 1L
            val name = listOfNotNull(p["first_name"], p["last_name"]).filter { it.isNotBlank() }.joinToString(" ")
            fun row(type: String, vararg data: String?) {
                if ((kind == null || kind == type) && !data[0].isNullOrBlank()) {
                    cursor.addRow(listOf(cursor.count + 1L, id, id, name, type) + List(4) { data.getOrNull(it) })
                }
            }
            row(StructuredName.CONTENT_ITEM_TYPE, name, p["first_name"], p["last_name"])
            row(Phone.CONTENT_ITEM_TYPE, p["phone"], Phone.TYPE_MOBILE.toString(), null, p["phone"])
            row(Email.CONTENT_ITEM_TYPE, p["email"])
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /** Registers the phone book of [people] as the phone's contacts provider. */
        fun register(people: List<Map<String, String>>) {
            Robolectric.buildContentProvider(PhoneBook::class.java).create(ContactsContract.AUTHORITY).get().people = people
        }
    }
}
