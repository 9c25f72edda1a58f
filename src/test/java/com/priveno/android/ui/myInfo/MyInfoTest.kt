/*
 * Opens My Info by deep link before each test and stops the screen after each. save() puts the
 * form into edit mode with the toolbar action button, fills both names and the e-mail, then
 * presses the same button again as Done. It confirms the save-changes dialog and returns the
 * latest toast text, which the tests compare with the validation error strings.
 */
package com.priveno.android.ui.myInfo

import android.app.AlertDialog
import android.content.DialogInterface
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Editing My Info, reached by the app's deep link from a signed-in start. */
@RunWith(RobolectricTestRunner::class)
class MyInfoTest {
    private lateinit var screen: SignedInScreen
    private lateinit var info: MyInfoFragment

    @Before
    fun open() {
        screen = SignedInScreen("sbapp://myInfo")
        info = screen.fragment as MyInfoFragment
    }

    @After
    fun stop() = screen.stop()

    /** Edit, type the names and e-mail, press Done and confirm the save-changes dialog; the toast it leaves. */
    private fun save(first: String, last: String, email: String): String {
        val b = info.binding
        // First press makes the fields editable; the second press further down acts as Done.
        screen.click(b.toolbar.actionButton)
        b.firstNameEditText.setText(first)
        b.lastNameEditText.setText(last)
        b.emailEditText.setText(email)
        screen.click(b.toolbar.actionButton)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Checking the title first makes an unexpected dialog fail here rather than at the toast
        // comparison.
        assertEquals(info.getString(R.string.save_changes_title), org.robolectric.Shadows.shadowOf(dialog).title)
        screen.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        // No toast gives "", which never equals an error string.
        return ShadowToast.getTextOfLatestToast()?.toString().orEmpty()
    }

    @Test
    fun blankFirstNameIsRefused() {
        // A first name of one space must be rejected with the first-name error.
        assertEquals(info.getString(R.string.discover_error_first_name), save(" ", "Doe", ""))
    }

    @Test
    fun invalidEmailIsRefused() {
        // The names are valid, so the e-mail error must come from "jane@", which has no domain.
        assertEquals(info.getString(R.string.discover_error_email), save("Jane", "Doe", "jane@"))
    }
}
