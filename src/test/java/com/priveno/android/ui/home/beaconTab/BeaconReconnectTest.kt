package com.priveno.android.ui.home.beaconTab

import android.view.View
import app.storage.AppPreferences
import ble.model.BleDevice
import bluetooth.silent.SilentModeCommandTwo
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.beacon.BeaconVersion
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A saved, paired beacon: the start reconnects it, unlocks it with the PIN, and silent mode can be turned on. */
@RunWith(RobolectricTestRunner::class)
class BeaconReconnectTest {

    @Test
    fun theSavedBeaconReconnectsUnlocksAndTakesSilentMode() {
        val beacon = TestBeacon("AA:BB:CC:00:00:05")
        AppPreferences(RuntimeEnvironment.getApplication())
            .setSavedBeacon(BleDevice("SB App", beacon.address, BeaconVersion.V2).apply { paired = true })
        val beaconTab = BeaconTabScreen()
        val screen = beaconTab.screen
        // MainActivity binds BleService, which connects the saved beacon; the app sends the PIN and
        // the beacon answers that it is unlocked (0x62 02).
        val pin = byteArrayOf(0x4A) + "1234".toByteArray()
        screen.waitFor { beacon.written.any { it.contentEquals(pin) } }
        assertTrue(beacon.written.any { it.contentEquals(pin) })
        beacon.notify(0x62, 0x02)
        // The paired beacon's popup gives way to the home's beacon tab, which offers silent mode.
        // Once unlocked, the app asks the beacon for its silent mode (0x11).
        screen.waitFor { beacon.written.any { it.contentEquals(byteArrayOf(0x11)) } && beaconTab.resumedTab()?.binding?.silentMode?.root?.visibility == View.VISIBLE }
        beaconTab.resumedTab()!!.binding.silentMode.toggle.performClick()
        val enable = SilentModeCommandTwo.command.data
        screen.waitFor { beacon.written.any { it.contentEquals(enable) } }
        assertTrue(beacon.written.any { it.contentEquals(enable) })
    }
}
