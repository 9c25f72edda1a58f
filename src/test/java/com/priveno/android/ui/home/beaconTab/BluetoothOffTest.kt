package com.priveno.android.ui.home.beaconTab

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priveno.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With Bluetooth off, the beacon tab tells so and offers the settings. */
@RunWith(RobolectricTestRunner::class)
class BluetoothOffTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun withBluetoothOffTheTabAsksToTurnItOn() {
        val beaconTab = BeaconTabScreen(bluetoothOn = false)
        val message = beaconTab.app.getString(R.string.bluetooth_disabled)
        val decor = beaconTab.tab.requireActivity().window.decorView
        beaconTab.screen.waitFor { message in texts(decor) }
        assertTrue(message in texts(decor))
    }
}
