/*
 * Runs two checks with the phone's Bluetooth adapter off. In the first, the beacon tab's window
 * shows the bluetooth_disabled text, found by walking its view tree. In the second, the V2
 * firmware update activity, built straight from an intent, asks to enable Bluetooth and finishes
 * once that request is cancelled.
 */
package com.priveno.android.ui.home.beaconTab

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priveno.android.R
import com.priveno.android.ble.TestBeacon
import com.qualcomm.qti.gaiacontrol.activities.FirmwareUpdateV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With Bluetooth off, the beacon tab tells so and offers the settings; the update screen asks to turn it on. */
@RunWith(RobolectricTestRunner::class)
class BluetoothOffTest {

    /**
     * Gathers the text of every TextView under view, depth first; other leaves add nothing, so a
     * group holding labels A and B yields [A, B].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun withBluetoothOffTheTabAsksToTurnItOn() {
        val beaconTab = BeaconTabScreen(bluetoothOn = false)
        val message = beaconTab.app.getString(R.string.bluetooth_disabled)
        // The whole decor view is searched, so the message counts wherever the activity's window
        // shows it.
        val decor = beaconTab.tab.requireActivity().window.decorView
        beaconTab.screen.waitFor { message in texts(decor) }
        assertTrue(message in texts(decor))
    }

    @Test
    fun withBluetoothOffTheUpdateScreenClosesWhenTheUserKeepsItOff() {
        // Bluetooth is switched off before the activity is built, so its setup already sees the
        // adapter off.
        TestBeacon.phone(false)
        val intent = Intent(RuntimeEnvironment.getApplication(), FirmwareUpdateV2Activity::class.java)
            .putExtra("device_address", "AA:BB:CC:00:00:08").putExtra("current_version", "1.0.200").putExtra("new_version", "1.0.215")
        val update = Robolectric.buildActivity(FirmwareUpdateV2Activity::class.java, intent).setup().get()
        // Robolectric records the enable request instead of launching it; receiveResult below
        // hands the cancelled answer back to the same activity.
        val request = shadowOf(update).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.action)
        // Declined: the screen closes, where each resume would ask again.
        shadowOf(update).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(update.isFinishing)
    }
}
