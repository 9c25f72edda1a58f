/*
 * Drives the login flow from the signed-out start held in a SignedOutStart. The start is rebuilt
 * before each test, with the Realtime Database cleared, and ended after each test. enterNumber
 * opens the phone-number screen for the Login flow. It can seed a users record under the full
 * number, then feeds the digits and Continue straight into the screen's view model. The success
 * test enters the issued SMS code and sets the pass code. It checks the pass code on the device
 * and at the database, then taps home. The other test checks that an unknown number stays on the
 * phone screen, shows an error and gets no code.
 */
package com.priveno.android.ui.authorization

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextRange
import app.authorization.phonenumber.ContinueClicked
import app.authorization.phonenumber.PhoneNumberChanged
import app.input.TextInputValue
import app.storage.AppPreferences
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberFragment
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeFragment
import com.priveno.android.ui.loginSuccess.LoginSuccessFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Log in on a new device from the landing screen: phone number, SMS code, pass code and its re-entry. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var start: SignedOutStart

    @Before
    fun startBackend() {
        start = SignedOutStart()
        // Clearing at the root removes users records seeded by an earlier test, so a number is
        // registered only if this test seeds it.
        FirebaseDatabase.getInstance().reference.removeValue()
    }

    @After
    fun stopBackend() = start.end()

    private fun settle() = start.settle()

    private fun current() = start.current()

    /** Landing's "log in" answer, then the number typed and Continue; returns the number with its dial code. */
    private fun enterNumber(number: String, registered: Boolean): String {
        val phone = start.openPhoneScreen(AuthorizationFlow.Login)
        // The typed digits carry no prefix, so the restored country's dial code goes in front:
        // with "+1" and "2025550123" the key is "+12025550123". The !! relies on openPhoneScreen
        // having waited for the country.
        val full = phone.state.value.country!!.dialCode + number
        // Only a registered login writes users/<full>, and it does so before Continue, so the
        // check that follows can find it.
        if (registered) FirebaseDatabase.getInstance().getReference("users").child(full)
            .setValue(mapOf("first_name" to "Ann", "phone" to full))
        // The cursor is placed after the last digit, as if the number had been typed.
        phone.handleEvent(PhoneNumberChanged(TextInputValue(number, TextRange(number.length))))
        phone.handleEvent(ContinueClicked)
        settle()
        return full
    }

    @Test
    fun logsInAndSetsThePassCode() {
        val full = enterNumber("2025550123", registered = true)
        val sms = current() as AuthorizationSmsCodeFragment
        // The code comes from PhoneAuthProvider.lastCodeFor for the same full number that
        // enterNumber built.
        sms.binding.pinCodeField.setText(PhoneAuthProvider.lastCodeFor(full))
        sms.binding.submitButton.performClick()
        settle()
        start.setPassCode("1234")

        val done = current() as LoginSuccessFragment
        assertEquals("1234", AppPreferences(app).getSavedPassword())
        assertEquals("1234", FirebaseDatabase.getInstance().getReference("users").child(full).child("pin").get().result.value)
        // Home is reached through the control that reads its word.
        views(done.requireView()).first { (it as? TextView)?.text == done.getString(R.string.signup_7_go_home) }.performClick()
        settle()
        // The started activity is read from the shadow application's queue of started intents.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /**
     * Walks the decor view of each dialog that is still showing and keeps its Compose roots. From
     * those roots it takes the unmerged semantics nodes and joins each node's Text entries with
     * spaces.
     */
    private fun composeTexts(): List<String> = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
        .flatMap { views(it.window!!.decorView) }.filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
        .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }

    /**
     * Pre-order list of a view and all its descendants; a view that is not a ViewGroup gives only
     * itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun anUnknownNumberIsNotRegistered() {
        val full = enterNumber("2025550199", registered = false)
        assertTrue(current() is AuthorizationPhoneNumberFragment)
        // The first argument is the failure message, so a failing run prints every text that was
        // found.
        assertTrue(composeTexts().toString(), app.getString(R.string.login_error_not_registered) in composeTexts())
        // A null code shows that no SMS was requested for the unknown number.
        assertNull(PhoneAuthProvider.lastCodeFor(full))
    }
}
