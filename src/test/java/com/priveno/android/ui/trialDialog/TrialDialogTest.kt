package com.priveno.android.ui.trialDialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import app.storage.AppPreferences
import com.priveno.android.R
import com.priveno.android.ble.TestBeacon
import com.priveno.android.ui.home.beaconTab.BeaconTabScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The trial offer on the free plan, shown once when a beacon is paired from the beacon tab. */
@RunWith(RobolectricTestRunner::class)
class TrialDialogTest {
    private val preferences = AppPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun pairingOnTheFreePlanOffersTheTrialOnce() {
        val beaconTab = BeaconTabScreen()
        val screen = beaconTab.screen
        try {
            // Connect from the beacon menu: the scan finds the beacon and the app connects when the scan window ends.
            val beacon = TestBeacon("AA:BB:CC:00:00:09")
            beaconTab.connect(beacon)
            // The connected beacon asks to pair; it then reports that it is paired (0x89).
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            screen.settle()
            beacon.notify(0x89)

            val fm = screen.main.supportFragmentManager
            screen.waitFor { fm.findFragmentByTag("TRIAL_DIALOG") != null }
            val trial = fm.findFragmentByTag("TRIAL_DIALOG") as TrialDialog
            assertTrue(preferences.getBoolean("trial_popup_displayed", false))
            trial.requireView().requireViewById<View>(R.id.button).performClick()
            screen.settle()
            assertEquals(R.id.subscribeFragment, screen.nav.currentDestination?.id)

            // Paired again: the offer is not made a second time.
            beacon.notify(0x89)
            screen.settle()
            assertNull(fm.findFragmentByTag("TRIAL_DIALOG"))
        } finally {
            screen.stop()
        }
    }
}
