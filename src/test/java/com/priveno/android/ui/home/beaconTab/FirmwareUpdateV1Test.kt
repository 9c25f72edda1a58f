package com.priveno.android.ui.home.beaconTab

import android.view.View
import app.storage.AppPreferences
import ble.model.BleDevice
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.beacon.BeaconVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The firmware update on a V1 beacon: the firmware button opens the V1 update screen (sbapp://firmwareUpdate). */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateV1Test {

    @Test
    fun theFirmwareButtonOpensTheV1UpdateScreen() {
        // The device config allows the V1 target; the V1 beacon (model 1.0) runs an older firmware.
        FirebaseDatabase.getInstance().getReference("device_config")
            .setValue(mapOf("firmware" to mapOf("v1" to mapOf("version" to "1.0.195", "allow" to true))))
        val beacon = TestBeacon("AA:BB:CC:00:00:07", model = "1.0", firmware = "1.0.100")
        val preferences = AppPreferences(RuntimeEnvironment.getApplication())
        preferences.setSavedBeacon(BleDevice("SB App", beacon.address, BeaconVersion.V1).apply { paired = true; firmware = "1.0.100" })
        val beaconTab = BeaconTabScreen()
        val screen = beaconTab.screen

        // Connected and charging, the button shows; its tap opens the V1 screen, and silent mode is to be turned off.
        // The paired beacon's popup gives way to the home's beacon tab, which shows the battery read on connect.
        screen.waitFor { beaconTab.resumedTab()?.takeIf { it !== beaconTab.tab }?.binding?.let { it.firmwareUpdate.root.visibility == View.VISIBLE && it.beaconStatus.batteryLevel.text.toString() == "57%" } == true }
        val tab = beaconTab.resumedTab()!!
        beacon.notify(0x85, 0x03)
        screen.waitFor { tab.binding.beaconStatus.batteryLevel.text.toString() == beaconTab.app.getString(R.string.battery_status_charging) }
        screen.click(tab.binding.firmwareUpdate.root)
        screen.waitFor { screen.nav.currentDestination?.id == R.id.firmwareUpdateFragment }
        assertEquals(R.id.firmwareUpdateFragment, screen.nav.currentDestination?.id)
        assertTrue(preferences.getBoolean("should_disable_silent_mode", false))
    }
}
