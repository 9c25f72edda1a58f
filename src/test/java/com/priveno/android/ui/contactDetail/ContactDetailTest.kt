/*
 * Tests the contact-detail screen for one contact seeded under uid +15550100, driving its Compose
 * UI through semantics. nodes gathers merged semantics nodes from the activity window and from
 * every showing dialog. node picks a clickable one by exact text and role, and tap waits for it
 * and invokes its click action. typeFirstName sets the first-name field through its SetText
 * action. One test checks that the header's done keeps the old name when the new one is blank. The
 * other checks which settings the free plan blocks, saves a new name and the text-message channel,
 * then reopens and deletes the contact.
 */
package com.priveno.android.ui.contactDetail

import android.app.Dialog
import android.net.Uri
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import backend.Contacts
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import detail.ContactDetailEvent
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import settings.TextMessageSetting

/** A contact's detail on the free plan, signed in as +15550100: edit its name and a channel, then delete it. */
@RunWith(RobolectricTestRunner::class)
class ContactDetailTest {
    private val uid = "+15550100"
    private val phone = "+15550111"
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Lazy pre-order walk; each child's whole subtree is yielded before the next child.
     */
    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /** The Compose nodes on screen, in the activity's window and the dialogs over it. */
    private fun nodes(s: SignedInScreen): List<SemanticsNode> =
        (listOf(s.main.window.decorView) + ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!!.decorView })
            .flatMap { views(it).toList() }.filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /**
     * All three must hold: a Text entry equal to text, an OnClick action, and a Role equal to
     * role. With role null, only nodes with no Role set match, which separates the header's done
     * from a Done button.
     */
    private fun node(s: SignedInScreen, text: String, role: Role? = null) = nodes(s).firstOrNull {
        it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true &&
            SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == role
    }

    private fun tap(s: SignedInScreen, text: String, role: Role? = null) {
        // The node is looked up again after the wait because the semantics tree is rebuilt as the
        // UI changes.
        s.waitFor { node(s, text, role) != null }
        node(s, text, role)!!.config[SemanticsActions.OnClick].action!!.invoke()
        s.settle()
    }

    /** Sets the first-name field of the edit form to [name]. */
    private fun typeFirstName(s: SignedInScreen, name: String) {
        val firstName = app.getString(R.string.personal_info_first_name)
        // Any node that takes SetText means the edit form is on screen.
        s.waitFor { nodes(s).any { SemanticsActions.SetText in it.config } }
        // Several fields are editable, so the right one is the node whose Text includes the
        // first-name label.
        nodes(s).first { SemanticsActions.SetText in it.config && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == firstName } == true }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(name))
        s.settle()
    }

    @Test
    fun theHeadersDoneSavesNoBlankFirstName() {
        Contacts.of(uid)[phone] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive(phone), "country_code" to JsonPrimitive("+1")
        )
        val s = SignedInScreen("sbapp://contact/$phone")
        tap(s, app.getString(R.string.edit), Role.Button)
        // A single space is the blank name.
        typeFirstName(s, " ")
        tap(s, app.getString(R.string.done))
        s.settle()
        // The stored first name is still the seeded "Ann" after done.
        assertEquals("Ann", Contacts.text(Contacts.of(uid)[phone]!!, "first_name"))
    }

    @Test
    fun editsANameAndAChannelThenDeletesTheContact() {
        Contacts.of(uid)[phone] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive(phone), "country_code" to JsonPrimitive("+1")
        )
        val s = SignedInScreen("sbapp://contact/$phone")
        val viewModel = ViewModelProvider(s.fragment)[ContactDetailViewModel::class.java]
        // The settings load asynchronously; an empty map means they have not arrived yet.
        s.waitFor { viewModel.stateFlow.value.settings.isNotEmpty() }
        // The free plan offers none of the beacon alert, nudge, footsteps and low-battery alerts.
        val settings = viewModel.stateFlow.value.settings.values.flatten()
        // Keeps the settings that are neither available nor enabled and compares their keys as a
        // set, so order does not matter.
        assertEquals(setOf("set_beacon_to_alert", "set_nudge", "set_footsteps", "set_low_battery"),
            settings.filter { !it.isAvailable && !it.enabled }.map { it.key }.toSet())

        tap(s, app.getString(R.string.edit), Role.Button)
        typeFirstName(s, "Anna")
        tap(s, app.getString(R.string.done), Role.Button)
        // The text-message setting is toggled through the view model, not by a tap, and the
        // activity is passed along.
        viewModel.onEvent(ContactDetailEvent.ToggleSetting(settings.first { it is TextMessageSetting }, s.main))
        s.settle()
        // The header's action saves.
        tap(s, app.getString(R.string.done))
        // orEmpty lets the wait run even while the contact's record is missing.
        s.waitFor { Contacts.flag(Contacts.of(uid)[phone].orEmpty(), "set_text_message") }
        assertEquals("Anna", Contacts.text(Contacts.of(uid)[phone]!!, "first_name"))
        assertTrue(Contacts.flag(Contacts.of(uid)[phone]!!, "set_text_message"))

        // Opened afresh: closing the screen goes through MainActivity's back, which sends the app to the background.
        s.nav.navigate(Uri.parse("sbapp://contact/$phone"))
        s.settle()
        // On the reopened screen, the delete button opens a confirmation, and OK then deletes the
        // contact.
        tap(s, app.getString(R.string.delete_contact_title), Role.Button)
        tap(s, app.getString(R.string.ok), Role.Button)
        // The wait ends once the back-end holds no contacts for the uid.
        s.waitFor { Contacts.of(uid).isEmpty() }
        assertTrue(Contacts.of(uid).isEmpty())
    }
}
