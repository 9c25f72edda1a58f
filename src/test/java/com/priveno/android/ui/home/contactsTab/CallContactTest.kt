package com.priveno.android.ui.home.contactsTab

import android.Manifest
import androidx.lifecycle.ViewModelProvider
import app.contact.home.ContactHomeContactList
import app.contacts4.ContactActionClicked
import app.contacts4.ContactDragStarted
import backend.Contacts
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.home.HomeFragment
import contacts.ContactDragMoved
import contacts.ContactsOnDragEnded
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** The contact the phone calls in an emergency, picked, dragged out of the call slot and back in, signed in as +15550100. */
@RunWith(RobolectricTestRunner::class)
class CallContactTest {
    private val uid = "+15550100"
    private val phone = "+15550111"

    @Test
    fun picksTheCallContactThenDragsItOut() {
        Contacts.of(uid)[phone] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive(phone), "country_code" to JsonPrimitive("+1")
        )
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        ShadowSettings.setCanDrawOverlays(true)
        val s = SignedInScreen(null, HomeTab.Contacts)
        val tab = (s.fragment as HomeFragment).childFragmentManager.fragments.filterIsInstance<ContactsTabFragment>().single()
        val viewModel = ViewModelProvider(tab)[ContactsTabViewModel::class.java]
        val items = { viewModel.stateFlow.value.contacts }
        s.waitFor { items().any { it is ContactHomeContactList } }
        viewModel.handleEvent(ContactActionClicked((items().first { it is ContactHomeContactList } as ContactHomeContactList).contact))
        s.waitFor { Contacts.flag(Contacts.of(uid)[phone].orEmpty(), "set_call_number") }
        assertTrue(Contacts.flag(Contacts.of(uid)[phone]!!, "set_call_number"))
        // The list shows the contact in the call slot, under the first header.
        s.waitFor { (items()[1] as? ContactHomeContactList)?.contact?.isSelected == true }
        val picked = (items()[1] as ContactHomeContactList).contact
        assertTrue(picked.isSelected)

        // Dragged below the personal contacts' header, it is no longer the call contact.
        viewModel.handleEvent(ContactDragStarted(picked))
        viewModel.handleEvent(ContactDragMoved(1, 4))
        viewModel.handleEvent(ContactsOnDragEnded)
        s.waitFor { !Contacts.flag(Contacts.of(uid)[phone].orEmpty(), "set_call_number") }
        assertFalse(Contacts.flag(Contacts.of(uid)[phone]!!, "set_call_number"))

        // Dragged from the personal contacts back onto the call slot, it is the call contact again.
        s.waitFor { (items().getOrNull(4) as? ContactHomeContactList)?.contact?.isSelected == false }
        viewModel.handleEvent(ContactDragStarted((items()[4] as ContactHomeContactList).contact))
        viewModel.handleEvent(ContactDragMoved(4, 1))
        viewModel.handleEvent(ContactsOnDragEnded)
        s.waitFor { Contacts.flag(Contacts.of(uid)[phone].orEmpty(), "set_call_number") }
        assertTrue(Contacts.flag(Contacts.of(uid)[phone]!!, "set_call_number"))
    }
}
