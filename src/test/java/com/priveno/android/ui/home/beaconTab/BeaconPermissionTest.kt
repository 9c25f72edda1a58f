package com.priveno.android.ui.home.beaconTab

import android.Manifest
import com.priveno.android.ble.TestBeacon
import com.priveno.android.ui.SignedInScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With location held but not the Bluetooth permissions, the beacon tab asks for them and waits for the answer. */
@RunWith(RobolectricTestRunner::class)
class BeaconPermissionTest {

    @Test
    fun withLocationHeldTheTabAsksForBluetoothAndWaits() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        TestBeacon.phone(on = true)
        val screen = SignedInScreen("sbapp://beaconTabDialog")
        screen.settle()
        // Asking for location again, which is held, would be answered at once, round and round, with nothing asked.
        assertTrue(Manifest.permission.BLUETOOTH_SCAN in shadowOf(screen.main).lastRequestedPermission.requestedPermissions)
        screen.end()
    }
}
