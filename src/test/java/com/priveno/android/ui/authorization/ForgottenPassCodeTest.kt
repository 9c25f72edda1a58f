/*
 * Seeds the user's pin in the in-memory database, opens the pass-code screen from My Info, picks
 * the second item of the "forgot" menu, and reads the SMS the back-end replacement recorded.
 * @After clears both, as they outlive a test.
 */
package com.priveno.android.ui.authorization

import android.view.View
import backend.Backend
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import com.priveno.android.ui.myInfo.MyInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A forgotten pass code is sent by SMS from the pass-code screen's "forgot" menu (reached from My Info). */
@RunWith(RobolectricTestRunner::class)
class ForgottenPassCodeTest {
    private lateinit var screen: SignedInScreen
    private val user = FirebaseDatabase.getInstance().getReference("users").child("+15550100")

    @After
    fun stop() {
        screen.stop()
        Backend.reset()
        user.removeValue()
    }

    @Test
    fun forgottenPassCodeComesBySms() {
        // Set before SignedInScreen starts; the SMS body must carry this value.
        user.child("pin").setValue("1234")
        screen = SignedInScreen("sbapp://myInfo")
        screen.click((screen.fragment as MyInfoFragment).binding.changePasswordCard)
        val forgot = (screen.fragment as AuthorizationPassCodeFragment).binding.forgotPasswordView
        assertEquals(View.VISIBLE, forgot.visibility)
        screen.click(forgot)
        // Index 1 is the menu's second item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // The SMS goes out on the back-end replacement's threads, hence the wait; last picks the
        // newest pin_reminder if several exist.
        screen.waitFor { Backend.sms.any { it.kind == "pin_reminder" } }
        assertEquals("Your pin code is 1234", Backend.sms.last { it.kind == "pin_reminder" }.body)
    }
}
