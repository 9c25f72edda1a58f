/*
 * Drives sign-up with a fresh SignedOutStart for each test, ended after it. Unlike the login
 * tests, the database is not cleared first. The first test walks the phone number, SMS code,
 * personal info and pass-code screens. It checks that submit stays disabled for bad input and that
 * a users record and a saved pass code result. The second test adds a US phone limit at the
 * back-end and checks how digits and the Continue button follow it.
 */
package com.priveno.android.ui.authorization

import androidx.compose.ui.text.TextRange
import app.authorization.phonenumber.ContinueClicked
import app.authorization.phonenumber.PhoneNumberChanged
import app.input.TextInputValue
import app.storage.AppPreferences
import backend.Notifications
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.personalInfo.AuthorizationPersonalInfoFragment
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sign-up from the landing screen: phone number, SMS code, personal info, pass code and its re-entry. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private lateinit var start: SignedOutStart

    @Before
    fun startBackend() {
        start = SignedOutStart()
    }

    @After
    fun stopBackend() = start.end()

    private fun settle() = start.settle()

    private fun current() = start.current()

    private fun openPhoneScreen() = start.openPhoneScreen(AuthorizationFlow.Register)

    @Test
    fun registersThroughTheScreens() {
        val phone = openPhoneScreen()
        phone.handleEvent(PhoneNumberChanged(TextInputValue("2025550123", TextRange(10))))
        phone.handleEvent(ContinueClicked)
        settle()
        // The full number is built from the country saved in AppPreferences, with its dial code in
        // front of the ten digits.
        val full = AppPreferences(RuntimeEnvironment.getApplication()).getSavedCountry()!!.dialCode + "2025550123"

        val sms = current() as AuthorizationSmsCodeFragment
        // A five-digit code leaves the submit button disabled.
        sms.binding.pinCodeField.setText("12345")
        assertFalse(sms.binding.submitButton.isEnabled)
        sms.binding.pinCodeField.setText(PhoneAuthProvider.lastCodeFor(full))
        sms.binding.submitButton.performClick()
        settle()

        val info = current() as AuthorizationPersonalInfoFragment
        info.binding.firstNameInput.setText("Ann")
        info.binding.lastNameInput.setText("Lee")
        // "ann@" has no domain, and submit stays disabled until the full address is set.
        info.binding.emailInput.setText("ann@")
        assertFalse(info.binding.submitButton.isEnabled)
        info.binding.emailInput.setText("ann@example.com")
        info.binding.submitButton.performClick()
        settle()

        start.setPassCode("1234")

        // Here the users record is keyed by the signed-in uid, where LoginTest seeds it under the
        // phone number. The !! needs a signed-in user once the pass code is set.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val user = FirebaseDatabase.getInstance().getReference("users").child(uid).get().result.value as Map<*, *>
        assertEquals("Ann", user["first_name"])
        assertEquals("1234", AppPreferences(RuntimeEnvironment.getApplication()).getSavedPassword())
    }

    @Test
    fun phoneDigitsFollowTheCountryLimit() {
        Notifications.addPhoneLimit("United States", "US", "+1", 1, 7)
        val phone = openPhoneScreen()
        phone.handleEvent(PhoneNumberChanged(TextInputValue("2025550123", TextRange(10))))
        // With this limit, ten typed digits are cut to their first seven.
        assertEquals("2025550", phone.state.value.phoneNumber.text.text)
        assertTrue(phone.state.value.isNextButtonAvailable)
        phone.handleEvent(PhoneNumberChanged(TextInputValue("2025", TextRange(4))))
        // Four digits leave the next button unavailable.
        assertFalse(phone.state.value.isNextButtonAvailable)
    }
}
