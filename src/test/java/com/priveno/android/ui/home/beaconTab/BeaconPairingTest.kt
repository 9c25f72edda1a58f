package com.priveno.android.ui.home.beaconTab

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import backend.Db
import com.priveno.android.ble.TestBeacon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Pairing a connected beacon from the beacon tab: silent mode offered, the free plan's trial offer, and the back-end registers the beacon. */
@RunWith(RobolectricTestRunner::class)
class BeaconPairingTest {

    @Test
    fun aConnectedBeaconAsksToPairAndIsSavedPaired() {
        val beacon = TestBeacon("AA:BB:CC:00:00:02")
        val beaconTab = BeaconTabScreen()
        beaconTab.connect(beacon)
        // The connected, unpaired beacon asks to pair; after Pair the beacon reports that it is paired (0x89).
        beaconTab.screen.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        beaconTab.screen.settle()
        beacon.notify(0x89)
        beaconTab.screen.waitFor { beaconTab.preferences.getSavedBeacon()?.paired == true }
        assertTrue(beaconTab.preferences.getSavedBeacon()!!.paired)
        // Paired while connected, the tab offers silent mode.
        beaconTab.screen.waitFor { beaconTab.tab.binding.silentMode.root.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, beaconTab.tab.binding.silentMode.root.visibility)
        // On the free plan the trial offer comes once, with the pairing.
        val main = beaconTab.screen.main
        beaconTab.screen.waitFor { main.supportFragmentManager.findFragmentByTag("TRIAL_DIALOG") != null }
        assertTrue(main.supportFragmentManager.findFragmentByTag("TRIAL_DIALOG") != null)
        assertTrue(beaconTab.preferences.getBoolean("trial_popup_displayed", false))
        // Once paired the app reads the beacon's serial number and registers it with the back-end.
        beaconTab.screen.waitFor { Db.userField("+15550100", "mac_address") != null }
        assertEquals("SB-000001", Db.userField("+15550100", "mac_address"))
    }
}
