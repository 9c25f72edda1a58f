package com.priveno.android.ui.chooseContact

import backend.Contacts
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Trimming the contacts to the free plan's one, signed in as +15550100: those not kept are deleted at the back-end. */
// A tall screen, so that the list shows every contact.
@Config(qualifiers = "w360dp-h1000dp")
@RunWith(RobolectricTestRunner::class)
class ChooseContactTest {
    private val uid = "+15550100"

    @Test
    fun keepsOneContactOnTheFreePlanAndDeletesTheOthers() {
        // Stored as the app saves a contact: country_code holds the dial code.
        for ((phone, name) in listOf("+15550111" to "Ann", "+15550112" to "Bob")) {
            Contacts.of(uid)[phone] = mutableMapOf(
                "first_name" to JsonPrimitive(name), "phone" to JsonPrimitive(phone), "country_code" to JsonPrimitive("+1")
            )
        }
        val s = SignedInScreen("sbapp://chooseContactFragment?canGoBack=true")
        val screen = s.fragment as ChooseContactFragment
        val list = screen.binding.recyclerView
        s.waitFor { list.childCount == 2 }
        assertEquals(screen.getString(R.string.select_contact_single), screen.binding.countText.text.toString())
        // A second pick replaces the first: the free plan keeps one contact.
        s.click(list.getChildAt(0))
        s.click(list.getChildAt(1))
        s.click(screen.binding.firstButton)
        s.waitFor { Contacts.of(uid).size == 1 }
        assertEquals(setOf("+15550112"), Contacts.of(uid).keys)
    }
}
