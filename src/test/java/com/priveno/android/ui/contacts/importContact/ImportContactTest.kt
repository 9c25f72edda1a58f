/*
 * Grants READ_CONTACTS and registers one phone-book entry through PhoneBook. It then opens
 * add-contact and taps its import button, then picks the single listed row. The test checks that
 * the first name, last name, e-mail and phone fields of the new-contact form are filled from that
 * entry.
 */
package com.priveno.android.ui.contacts.importContact

import android.Manifest
import android.widget.TextView
import com.priveno.android.R
import com.priveno.android.host.PhoneBook
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.contacts.addContact.AddContactFragment
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A contact imported from the phone book, signed in as +15550100: it fills the new-contact form. */
@RunWith(RobolectricTestRunner::class)
class ImportContactTest {

    @Test
    fun importsAPhoneBookContactIntoTheNewContactForm() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The phone book: one person, Cara Diaz, with a number and an e-mail address.
        PhoneBook.register(listOf(mapOf("first_name" to "Cara", "last_name" to "Diaz", "phone" to "+12025550133", "email" to "cara@example.com")))
        val s = SignedInScreen("sbapp://addContact")
        // button2 leads to ImportContactFragment, which the next line casts the shown fragment to.
        s.click((s.fragment as AddContactFragment).binding.button2)
        val list = (s.fragment as ImportContactFragment).binding.recyclerView
        // The list fills asynchronously; one row means the single phone-book entry is shown.
        s.waitFor { list.childCount == 1 }
        s.click(list.getChildAt(0))
        val form = (s.fragment as NewContactFragment).requireView()
        assertEquals("Cara", form.requireViewById<TextView>(R.id.firstName).text.toString())
        assertEquals("Diaz", form.requireViewById<TextView>(R.id.lastName).text.toString())
        assertEquals("cara@example.com", form.requireViewById<TextView>(R.id.email).text.toString())
        // Only digits are compared, so spacing or punctuation is ignored. The result shows the
        // field holds the number without the "+1" dial code.
        assertEquals("2025550133", form.requireViewById<TextView>(R.id.phone).text.toString().filter(Char::isDigit))
    }
}
