/*
 * Writes a store version one major or one minor above the installed one under app_version/android,
 * launches SplashActivity and inspects the latest AlertDialog. Every splash controller built is
 * kept in splashes so @After can end them all, clear the store version and stop the back-end. The
 * major case expects a go-to-settings positive button with the negative button gone. The minor
 * case expects the positive button to count remaining attempts, 3 on the first splash and 2 on a
 * new splash after one skip.
 */
package com.priveno.android.ui.splash

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import app.network.BaseApiClient
import backend.Backend
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import versionparsing.parseAppVersion

/** The splash's store-version check: a higher major forces the update, a higher minor offers it with a skip counter. */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    private val storeVersion = FirebaseDatabase.getInstance().getReference("app_version").child("android")
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read again on every use from the package's versionName, with "1.0.0" when that is null, then
     * parsed so the tests can add one to its major or minor.
     */
    private val installed get() = parseAppVersion(
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "1.0.0"
    )

    private val splashes = ArrayList<ActivityController<SplashActivity>>()

    @Before
    fun startBackend() {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
    }

    @After
    fun stopBackend() {
        // Ends the screens and runs what they left queued: Compose's UI dispatcher and frame clock live once per process.
        splashes.forEach { it.pause().stop().destroy() }
        // settle() runs the delayed work the destroyed screens left, and idle() then runs whatever
        // is due right away.
        settle()
        shadowOf(Looper.getMainLooper()).idle()
        // Removed so the next test starts with no store version.
        storeVersion.removeValue()
        Backend.stop()
    }

    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun splashDialog(): AlertDialog {
        splashes += Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun higherMajorForcesTheUpdate() {
        // An installed 1.0.0 gives "2.0.0".
        storeVersion.setValue("${installed.major + 1}.0.0")
        val dialog = splashDialog()
        assertEquals(app.getString(R.string.common_go_to_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
    }

    @Test
    fun higherMinorOffersTheUpdateAndCountsSkips() {
        // An installed 1.0.0 gives "1.1.0", with the patch set to 0.
        storeVersion.setValue("${installed.major}.${installed.minor + 1}.0")
        val first = splashDialog()
        assertEquals(app.getString(R.string.dialog_attempts, "3"), first.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // The skip is pressed and settled so what it records is in place before a second splash
        // starts.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        // A second SplashActivity is built; the first stays in splashes until @After destroys it.
        val second = splashDialog()
        assertEquals(app.getString(R.string.dialog_attempts, "2"), second.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }
}
