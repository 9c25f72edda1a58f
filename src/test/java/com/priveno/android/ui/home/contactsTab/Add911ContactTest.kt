/*
 * Sends the 911 shortcut event straight to the contacts tab's view model, saves the prefilled
 * new-contact form, then checks what the Contacts store holds for +15550100 and where navigation
 * lands.
 */
package com.priveno.android.ui.home.contactsTab

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.Contacts
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import com.priveno.android.ui.home.HomeFragment
import contacts.Add911ContactTapped
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 911 added as an emergency contact from the contacts tab, signed in as +15550100. */
@RunWith(RobolectricTestRunner::class)
class Add911ContactTest {
    private val uid = "+15550100"

    @Test
    fun adds911AsAnEmergencyContact() {
        val s = SignedInScreen(null, HomeTab.Contacts)
        // single() fails the test if HomeFragment holds no ContactsTabFragment or more than one.
        val tab = (s.fragment as HomeFragment).childFragmentManager.fragments.filterIsInstance<ContactsTabFragment>().single()
        // ViewModelProvider with the tab as owner hands back the view model the tab already uses,
        // so the event reaches the live screen.
        ViewModelProvider(tab)[ContactsTabViewModel::class.java].handleEvent(Add911ContactTapped)
        // The cast below needs the event's navigation to the new-contact form to have finished.
        s.settle()
        val form = (s.fragment as NewContactFragment).requireView()
        // The number is given: the form is locked and ready to save.
        assertFalse(form.requireViewById<TextView>(R.id.phone).isEnabled)
        s.click(form.requireViewById<View>(R.id.toolbarActionView))
        s.waitFor { Contacts.of(uid).isNotEmpty() }
        // substringAfter(' ') drops everything up to the first space, so a stored "+1 911" reads
        // as "911", and a value with no space comes back unchanged.
        assertEquals(listOf("911"), Contacts.of(uid).values.map { Contacts.text(it, "phone").substringAfter(' ') })
        // single() also asserts that exactly one contact was saved.
        assertTrue(Contacts.flag(Contacts.of(uid).values.single(), "is_emergency_contact"))
        // The saved contact opens.
        s.waitFor { s.nav.currentDestination?.id == R.id.contactDetailFragment }
        assertEquals(R.id.contactDetailFragment, s.nav.currentDestination?.id)
    }
}
