package com.priveno.android.ui.home.beaconTab

import android.app.AlertDialog
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.widget.TextView
import app.storage.AppPreferences
import ble.model.BleDevice
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.beacon.BeaconVersion
import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import com.qualcomm.qti.gaiacontrol.activities.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The firmware update: the firmware check when a paired beacon connects, the update's battery gate, then the V2 update screen, which shows
 * the versions and, once the beacon's GAIA service has answered, hands on to the upgrade screen, whose upgrade ends where the
 * GAIA stand-in ends it.
 */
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
        // Paired earlier, the beacon is bonded with the phone.
        shadowOf(beacon.device).setBondState(BluetoothDevice.BOND_BONDED)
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

        // Its GAIA link to the bonded beacon restores the upgrade feature; the upgrade screen follows with Update enabled.
        screen.waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == UpgradeActivity::class.java.name }
        // Each feature was asked once: the nine queries, then 1602 and 1601 after 1600's answer.
        assertEquals(11, beacon.gaiaCommands)
        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.waitFor { upgrade.optionsFragment.view != null }
        assertTrue(upgrade.optionsFragment.binding.updateBtn.isEnabled)
        // Update asks to go on to 1.0.215; Continue starts the upgrade with the bundled firmware, which the stand-in fails.
        screen.click(upgrade.optionsFragment.binding.updateBtn)
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("1.0.215", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.settle()
        assertEquals(app.getString(R.string.ota_v2_dialog_upgrade_error_exception), ShadowToast.getTextOfLatestToast())
    }
}
