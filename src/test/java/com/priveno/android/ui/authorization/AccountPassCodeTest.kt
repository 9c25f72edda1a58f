/*
 * Each test opens My Info through SignedInScreen's deep link, drives the pass-code fragment by
 * typing into its pin field and pressing continue, and answers dialogs with their positive button.
 * SignedInScreen is built here without clear, so @After stops and resets the back-end replacement
 * and removes the user's node, both of which outlive a test.
 */
package com.priveno.android.ui.authorization

import android.app.AlertDialog
import android.content.DialogInterface
import app.storage.AppPreferences
import backend.Backend
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import com.priveno.android.ui.myInfo.MyInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

/** My Info's pass-code tasks: change the pass code, delete the account. The signed-in user's pass code is 1234. */
@RunWith(RobolectricTestRunner::class)
class AccountPassCodeTest {
    private lateinit var screen: SignedInScreen
    /**
     * The node of the signed-in user +15550100; deletesTheAccount fills it before the screen
     * starts.
     */
    private val user = FirebaseDatabase.getInstance().getReference("users").child("+15550100")

    @After
    fun stop() {
        screen.stop()
        Backend.reset()
        user.removeValue()
    }

    private fun enterPassCode(code: String) {
        // The primary fragment at that moment must be the pass-code screen, or the cast throws.
        val passCode = screen.fragment as AuthorizationPassCodeFragment
        passCode.binding.pinField.setText(code)
        screen.click(passCode.binding.continueButton)
    }

    private fun confirm() = screen.click((ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

    @Test
    fun changesThePassCode() {
        screen = SignedInScreen("sbapp://myInfo")
        screen.click((screen.fragment as MyInfoFragment).binding.changePasswordCard)
        // The current code 1234 first, then the new code twice.
        enterPassCode("1234")
        enterPassCode("5678")
        enterPassCode("5678")
        assertEquals("5678", AppPreferences(RuntimeEnvironment.getApplication()).getSavedPassword())
        // OK on "Password Changed Successful!" leaves the whole flow, back to My Info.
        confirm()
        assertTrue(screen.fragment is MyInfoFragment)
    }

    @Test
    fun deletesTheAccount() {
        user.child("first_name").setValue("Ann")
        screen = SignedInScreen("sbapp://myInfo")
        screen.click((screen.fragment as MyInfoFragment).binding.deleteAccountButton)
        // Two confirmations come before the pass-code prompt.
        confirm()
        confirm()
        enterPassCode("1234")
        // Deletion runs on the back-end replacement's threads, so the node is polled for up to 40
        // settles.
        screen.waitFor { user.get().result.value == null }
        assertNull(user.get().result.value)
    }
}
