package com.priveno.android.ui.home.beaconTab

import android.app.AlertDialog
import app.storage.AppPreferences
import ble.model.BleDevice
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.beacon.BeaconVersion
import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 31: the firmware check when a paired beacon connects, the update's battery gate, then the V2 update screen, which shows the versions. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun thePromptOnConnectAndTheButtonOpenTheV2UpdateOnceCharging() {
        // The device config allows the V2 target with its notes and asks for the check on first pairing.
        FirebaseDatabase.getInstance().getReference("device_config").setValue(mapOf(
            "check_firmware_on_first_pair" to true,
            "firmware" to mapOf("v2" to mapOf("version" to "1.0.215", "allow" to true, "notes" to "Faster pairing.")),
        ))
        val beacon = TestBeacon("AA:BB:CC:00:00:06", firmware = "1.0.200")
        AppPreferences(RuntimeEnvironment.getApplication())
            .setSavedBeacon(BleDevice("SB App", beacon.address, BeaconVersion.V2).apply { paired = true; firmware = "1.0.200" })
        val beaconTab = BeaconTabScreen()
        val (screen, app) = beaconTab.screen to beaconTab.app

        // The start reconnects the beacon saved paired with its firmware; some seconds later the app offers the update with
        // its notes. Confirmed while the beacon is not charging, the update stops at the battery warning (the premium gate
        // reads Plan.enabled, which every plan sets).
        val prompt = app.getString(R.string.update_device, "Faster pairing.").trim()
        fun title() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title?.toString() }
        screen.waitFor { title() == prompt }
        assertEquals(prompt, title())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        screen.waitFor { title() != prompt }
        assertEquals(app.getString(R.string.firmware_dialog_player_error), title())

        // Charging, the beacon tab's firmware button opens the V2 update screen for this beacon, from its firmware to the target.
        val tab = beaconTab.resumedTab()!!
        beacon.notify(0x85, 0x03)
        screen.waitFor { tab.binding.beaconStatus.batteryLevel.text.toString() == app.getString(R.string.battery_status_charging) }
        screen.click(tab.binding.firmwareUpdate.root)
        val update = shadowOf(app).nextStartedActivity
        assertEquals(FirmwareUpdateV2Activity::class.java.name, update.component?.className)
        assertEquals(beacon.address, update.getStringExtra("device_address"))
        assertEquals("1.0.200", update.getStringExtra("current_version"))
        assertEquals("1.0.215", update.getStringExtra("new_version"))
        assertEquals("Faster pairing.", update.getStringExtra("release_notes"))
        // The V2 screen starts from that intent and shows both versions and the notes.
        val v2 = Robolectric.buildActivity(FirmwareUpdateV2Activity::class.java, update).setup().get()
        assertEquals(listOf("1.0.200", "1.0.215", "Faster pairing."),
            listOf(v2.binding.currentVersion, v2.binding.updateVersion, v2.binding.updateReleaseNotes).map { it.text.toString() })
    }
}
