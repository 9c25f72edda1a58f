package com.priveno.android.ui.customizeMessage

import android.app.AlertDialog
import android.widget.TextView
import backend.Backend
import backend.Contacts
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.customizeMessage.edit.CustomizeMessageFragment
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Customizing the emergency messages, reached by the app's deep link from a signed-in start.
 * The test that needs the back-end's session runs first: a later start's earlier app may sign it out.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CustomizeMessageTest {
    private lateinit var screen: SignedInScreen

    @Before
    fun open() {
        // The in-memory database outlives a test: an earlier sign-in's records would count as another device's.
        FirebaseDatabase.getInstance().reference.removeValue()
        // One contact that takes text messages, there before the app starts.
        Contacts.of("+15550100")["+15550111"] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
            "country_code" to JsonPrimitive("+1"), "set_text_message" to JsonPrimitive(true)
        )
        screen = SignedInScreen("sbapp://customizeMessage")
    }

    /** The back-end keeps its port for the class (the app's clients may keep the first address); its records go. */
    @After
    fun clear() = Backend.reset()

    private fun openCard(card: Int): CustomizeMessageFragment {
        screen.click(screen.fragment.requireView().findViewById<android.view.View>(card)!!)
        assertEquals(R.id.customizeMessageFragment, screen.nav.currentDestination?.id)
        val edit = screen.fragment as CustomizeMessageFragment
        // The saved texts arrive with the profile; typing goes after them.
        screen.waitFor { edit.binding.headerText.text.isNotEmpty() }
        return edit
    }

    @Test
    fun textMessageIsCutAtFiftyCharacters() {
        val edit = openCard(R.id.thirdCardView)
        edit.binding.messageInput.setText("x".repeat(60))
        assertEquals(50, edit.binding.messageInput.text!!.length)
    }

    private fun dialogMessage(): String =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun emailTestWithBlankBodyShowsBodyError() {
        val edit = openCard(R.id.firstCardView)
        edit.binding.messageInput.setText(" ")
        screen.click(edit.binding.testButton)
        assertEquals(edit.getString(R.string.noBodyTextError), dialogMessage())
    }

    @Test
    fun aTextTestIsSentToTheTextContacts() {
        val edit = openCard(R.id.thirdCardView)
        edit.binding.messageInput.setText("Help me at home")
        screen.click(edit.binding.testButton)
        screen.waitFor { Backend.sms.any { it.kind == "test" } }
        val sms = Backend.sms.single { it.kind == "test" }
        assertEquals("+15550111" to "Help me at home", sms.to to sms.body)
        // The sent test is told as a success, not as an error dialog.
        screen.waitFor { ShadowToast.showedToast(edit.getString(R.string.test_message_sent)) }
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.test_message_sent)))
    }
}
