/*
 * Tests the contacts tab for +15550100 on the free plan. addContact seeds the Contacts store,
 * either inside the setup block passed to SignedInScreen or not at all. Each test then drives the
 * tab's view model or the new-contact form and checks the saved contacts and the navigation
 * destination. With two contacts, a FAB tap goes to subscribeFragment. With one contact, it opens
 * the add-contact flow, and saving there brings the count to two, so the limit applies again.
 */
package com.priveno.android.ui.home.contactsTab

import android.app.AlertDialog
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.Contacts
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.home.HomeFragment
import com.priveno.android.ui.contacts.addContact.AddContactFragment
import com.priveno.android.ui.contacts.newContact.NewContactFragment
import app.contact.home.ContactHomeContactList
import contacts.FabTap
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The contacts tab on the free plan, signed in as +15550100: the add-contact limit and the new-contact form. */
// Each test's app starts afresh, but some stand-ins' state lasts the run: the saves to the back-end go first, and the
// first ends its MainActivity.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {
    private val uid = "+15550100"

    /**
     * Writes straight into the store under the phone as key, so a second call with the same phone
     * replaces the entry. The emergency flag also picks the first name, "911" or "Ann".
     */
    private fun addContact(phone: String, emergency: Boolean) {
        Contacts.of(uid)[phone] = mutableMapOf(
            "first_name" to JsonPrimitive(if (emergency) "911" else "Ann"), "phone" to JsonPrimitive(phone),
            "country_code" to JsonPrimitive("+1"), "is_emergency_contact" to JsonPrimitive(emergency)
        )
    }

    /**
     * NAME_ASCENDING compares character codes, and uppercase sorts before lowercase. That orders
     * the tests aContactSaved…, then aNewContact…, then this one last, because 'C' < 'N' < 'd'.
     */
    @Test
    fun addingAContactAtTheFreePlanLimitOpensTheSubscription() {
        val s = SignedInScreen(null, HomeTab.Contacts, clear = true) {
            addContact("+15550111", emergency = false)
            // Two distinct keys give two contacts, a count that sends the FAB to the subscription
            // screen here.
            addContact("911", emergency = true)
        }
        // find returns null when the fragment is absent, and !! turns that into a test failure.
        val tab = s.find(ContactsTabFragment::class.java)!!
        val viewModel = ViewModelProvider(tab)[ContactsTabViewModel::class.java]
        // Counts only contact rows, not other list items. Waiting for both rows means the FAB
        // decision is made on the seeded count rather than on a partly loaded list.
        s.waitFor { viewModel.stateFlow.value.contacts.count { it is ContactHomeContactList } == 2 }
        viewModel.handleEvent(FabTap)
        s.settle()
        assertEquals(R.id.subscribeFragment, s.nav.currentDestination?.id)
    }

    @Test
    fun aContactSavedLeavesTheTabRefusingASecondOnTheFreePlan() {
        // A single seeded contact leaves room for one more, so the FAB opens the add-contact flow
        // instead of the subscription screen.
        val s = SignedInScreen(null, HomeTab.Contacts, clear = true) { addContact("911", emergency = true) }
        val viewModel = ViewModelProvider(s.find(ContactsTabFragment::class.java)!!)[ContactsTabViewModel::class.java]
        s.waitFor { viewModel.stateFlow.value.contacts.isNotEmpty() }
        viewModel.handleEvent(FabTap)
        s.settle()
        // The add-contact screen's button leads to the new-contact form that is found next.
        s.click((s.fragment as AddContactFragment).binding.button)
        val form = s.find(NewContactFragment::class.java)!!.requireView()
        form.requireViewById<TextView>(R.id.firstName).text = "Bea"
        form.requireViewById<TextView>(R.id.phone).text = "2025550122"
        s.click(form.requireViewById(R.id.toolbarActionView))
        // Two means the seeded 911 plus Bea. Both the count and the return to main_fragment must
        // hold before the test goes on.
        s.waitFor { Contacts.of(uid).size == 2 && s.nav.currentDestination?.id == R.id.main_fragment }
        assertEquals(R.id.main_fragment, s.nav.currentDestination?.id)
        // Home comes back on the contacts tab, its pages as they were: one fragment each, none left behind.
        val home = s.find(HomeFragment::class.java)!!
        // The pager's page index is compared with the enum ordinal, so HomeTab's order must match
        // the pages' order.
        assertEquals(HomeTab.Contacts.ordinal, home.binding.pager.currentItem)
        // single() fails if the return left a second contacts-tab fragment behind.
        val shown = home.childFragmentManager.fragments.filterIsInstance<ContactsTabFragment>().single()
        // Fetched from the fragment now shown, not from the one used before the form.
        val again = ViewModelProvider(shown)[ContactsTabViewModel::class.java]
        s.waitFor { again.stateFlow.value.contacts.count { it is ContactHomeContactList } == 2 }
        again.handleEvent(FabTap)
        s.settle()
        assertEquals(R.id.subscribeFragment, s.nav.currentDestination?.id)
        s.end()
    }

    @Test
    fun aNewContactNeedsAFirstNameAPhoneAndAValidEmail() {
        val s = SignedInScreen(null, HomeTab.Contacts, clear = true)
        // Navigates to the form directly, skipping the FAB and its plan check.
        s.nav.navigate(R.id.newContactFragment)
        s.settle()
        val screen = s.find(NewContactFragment::class.java)!!.requireView()
        val save = screen.requireViewById<TextView>(R.id.toolbarActionView)
        screen.requireViewById<TextView>(R.id.phone).text = "2025550122"
        // A phone alone keeps save disabled. Adding a first name enables it even with the partial
        // "bea@", so the email format is only checked on the click.
        assertFalse(save.isEnabled)
        screen.requireViewById<TextView>(R.id.firstName).text = "Bea"
        screen.requireViewById<TextView>(R.id.email).text = "bea@"
        assertTrue(save.isEnabled)
        save.performClick()
        s.settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog's message must match this text exactly.
        assertEquals("Please enter a valid Email address", shadowOf(dialog).message.toString())
        // The rejected save wrote nothing.
        assertTrue(Contacts.of(uid).isEmpty())
        dialog.dismiss()
        screen.requireViewById<TextView>(R.id.email).text = "bea@example.com"
        save.performClick()
        s.waitFor { Contacts.of(uid).isNotEmpty() }
        // Keeping only digits and matching the end tolerates any country code or formatting: "+1
        // 202-555-0122" becomes "12025550122", which ends with "2025550122".
        assertTrue(Contacts.of(uid).keys.any { it.filter(Char::isDigit).endsWith("2025550122") })
    }

}
