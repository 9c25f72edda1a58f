package com.priveno.android.ui.contacts.importContact

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract
import android.widget.TextView
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.contacts.addContact.AddContactFragment
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A contact imported from the phone book, signed in as +15550100: it fills the new-contact form. */
@RunWith(RobolectricTestRunner::class)
class ImportContactTest {

    /** The phone book: one person, Cara Diaz, with a number and an e-mail address. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when (uri) {
                Phone.CONTENT_URI -> MatrixCursor(arrayOf(Phone.NAME_RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.NORMALIZED_NUMBER))
                    .apply { addRow(arrayOf<Any>(7L, "Cara Diaz", "(202) 555-0133", "+12025550133")) }
                Email.CONTENT_URI -> MatrixCursor(arrayOf(Email.NAME_RAW_CONTACT_ID, Email.ADDRESS))
                    .apply { addRow(arrayOf<Any>(7L, "cara@example.com")) }
                else -> MatrixCursor(arrayOf(StructuredName.NAME_RAW_CONTACT_ID, StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME))
                    .apply { if (args?.contentEquals(arrayOf(StructuredName.CONTENT_ITEM_TYPE)) == true) addRow(arrayOf<Any>(7L, "Cara", "Diaz")) }
            }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun importsAPhoneBookContactIntoTheNewContactForm() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val s = SignedInScreen("sbapp://addContact")
        s.click((s.fragment as AddContactFragment).binding.button2)
        val list = (s.fragment as ImportContactFragment).binding.recyclerView
        s.waitFor { list.childCount == 1 }
        s.click(list.getChildAt(0))
        val form = (s.fragment as NewContactFragment).requireView()
        assertEquals("Cara", form.requireViewById<TextView>(R.id.firstName).text.toString())
        assertEquals("Diaz", form.requireViewById<TextView>(R.id.lastName).text.toString())
        assertEquals("cara@example.com", form.requireViewById<TextView>(R.id.email).text.toString())
        assertEquals("2025550133", form.requireViewById<TextView>(R.id.phone).text.toString().filter(Char::isDigit))
    }
}
