/*
 * Opens a signed-in screen on the settings deep link and taps the manage-account row, then
 * confirms the alert's positive button. It then checks that the pass-code screen is shown and
 * enters "1234" there. The test ends by checking that the Firebase user and the saved pass code
 * are both gone. The screen is created inside the test and stopped in @After.
 */
package com.priveno.android.ui.authorization

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.common.PermissionUtils
import app.storage.AppPreferences
import app.model.phone.SettingsItem
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Log out from Settings: confirm, then the pass code, and the session is gone. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private lateinit var screen: SignedInScreen

    @After
    fun stop() = screen.stop()

    /**
     * Depth-first search for the view tagged under R.id.tag_settings with a SettingsItem of the
     * given id. It returns the first match in pre-order, or null.
     */
    private fun row(v: View, id: Int): View? {
        if ((v.getTag(R.id.tag_settings) as? SettingsItem)?.id == id) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) row(v.getChildAt(i), id)?.let { return it }
        return null
    }

    @Test
    fun logoutAsksThePassCodeAndEndsTheSession() {
        val app = RuntimeEnvironment.getApplication()
        // The BLE permissions are granted before SignedInScreen starts the app.
        shadowOf(app).grantPermissions(*PermissionUtils.BLE_PERMISSIONS)
        screen = SignedInScreen("sbapp://settings")
        screen.click(row(screen.main.window.decorView, R.id.manageAccount)!!)
        screen.click((ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // The id of the current destination shows that confirming leads to the pass-code screen,
        // not straight to sign-out.
        assertEquals(R.id.authorizationPassCodeFragment, screen.nav.currentDestination?.id)

        val passCode = screen.fragment as AuthorizationPassCodeFragment
        passCode.binding.pinField.setText("1234")
        screen.click(passCode.binding.continueButton)
        // The asserts that follow check the outcome, however the wait ended.
        screen.waitFor { FirebaseAuth.getInstance().currentUser == null }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(AppPreferences(app).getSavedPassword())
    }
}
