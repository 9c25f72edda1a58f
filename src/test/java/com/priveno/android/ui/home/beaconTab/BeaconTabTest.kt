package com.priveno.android.ui.home.beaconTab

import android.view.View
import backend.Db
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.home.HomeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

/** The beacon tab with a stand-in beacon: connect and unlock it, its status, find it, the firmware button, remove it. */
@RunWith(RobolectricTestRunner::class)
class BeaconTabTest {

    @Test
    fun aScannedBeaconIsConnectedShownFoundAndRemoved() {
        // The device config allows the V2 target 1.0.215; the beacon runs 1.0.200.
        FirebaseDatabase.getInstance().getReference("device_config")
            .setValue(mapOf("firmware" to mapOf("v2" to mapOf("version" to "1.0.215", "allow" to true))))
        val beacon = TestBeacon("AA:BB:CC:00:00:01", firmware = "1.0.200")
        val beaconTab = BeaconTabScreen()
        val (screen, tab, preferences) = Triple(beaconTab.screen, beaconTab.tab, beaconTab.preferences)
        beaconTab.connect(beacon)
        assertEquals(beacon.address, preferences.getSavedBeacon()?.address)
        // The app hands the beacon the saved PIN (0x4A and the pass code) to unlock it.
        val pin = byteArrayOf(0x4A) + "1234".toByteArray()
        screen.waitFor { beacon.written.any { it.contentEquals(pin) } }
        assertTrue(beacon.written.any { it.contentEquals(pin) })

        // The tab shows the beacon connected, with the battery level read on connect, and offers the update.
        val status = tab.binding.beaconStatus
        screen.waitFor { status.batteryLevel.text.toString() == "57%" && tab.binding.firmwareUpdate.root.visibility == View.VISIBLE }
        assertEquals("57%", status.batteryLevel.text.toString())
        assertEquals(View.GONE, status.warningText.visibility)
        assertEquals(View.VISIBLE, tab.binding.firmwareUpdate.root.visibility)
        // The beacon reports that it is charging (0x85 03).
        beacon.notify(0x85, 0x03)
        val charging = beaconTab.app.getString(R.string.battery_status_charging)
        screen.waitFor { status.batteryLevel.text.toString() == charging }
        assertEquals(charging, status.batteryLevel.text.toString())

        // Find my beacon: the tab polls the link's signal strength and shows it; a second tap stops.
        beaconTab.menu(3)
        screen.waitFor { status.statusDetail.text.toString() == "-60 dBm" }
        assertEquals("-60 dBm", status.statusDetail.text.toString())
        beaconTab.menu(3)

        // Remove: billing answers unpaid, so no subscription confirmation comes first. The back-end
        // forgets the beacon registered to this user.
        Db.set(listOf("users", "+15550100", "mac_address"), "SB-000001")
        beaconTab.menu(6)
        screen.waitFor { preferences.getSavedBeacon() == null && shadowOf(beacon.gatt!!).isClosed && Db.userField("+15550100", "mac_address") == null }
        assertNull(preferences.getSavedBeacon())
        assertNull(Db.userField("+15550100", "mac_address"))
        assertTrue(shadowOf(beacon.gatt!!).isClosed)
        assertEquals(View.VISIBLE, status.warningText.visibility)
        // The link's wake lock goes with it.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}

/** Back leaves the beacon popup for home; back on home sends the app to the background and leaves home's actions working. */
@RunWith(RobolectricTestRunner::class)
class BackOnHomeTest {
    @Test
    fun afterBackOnHomeTheBeaconTabStillOpensTheContactChooser() {
        val beaconTab = BeaconTabScreen(homeTab = HomeTab.Beacon)
        val screen = beaconTab.screen
        repeat(2) {
            screen.main.onBackPressedDispatcher.onBackPressed()
            screen.settle()
        }
        assertEquals(R.id.main_fragment, screen.nav.currentDestination?.id)
        screen.click(beaconTab.resumedTab()!!.binding.singleContact.button)
        assertEquals(R.id.chooseContactFragment, screen.nav.currentDestination?.id)
    }
}
