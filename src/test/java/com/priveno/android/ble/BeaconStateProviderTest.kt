/*
 * Drives BeaconStateProvider against real AppPreferences on the Robolectric application. It checks
 * that firmware, battery and pairing updates reach both the provider's state values and the saved
 * beacon.
 */
package com.priveno.android.ble

import app.storage.AppPreferences
import ble.model.BleDevice
import com.priveno.android.ble.features.BleFeatureListProvider
import com.priveno.android.ble.features.pairing.model.PairStatus
import com.priveno.android.model.beacon.BeaconVersion
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the beacon reports is kept on the saved beacon, and its firmware tells which beacon it is. */
@RunWith(RobolectricTestRunner::class)
class BeaconStateProviderTest {

    @Test
    fun beaconReportsAreKeptAndFirmwareTellsTheVersion() = runBlocking {
        val preferences = AppPreferences(RuntimeEnvironment.getApplication())
        // The beacon is saved as V2 first, so the V1 asserted below can only come from the
        // firmware string.
        preferences.setSavedBeacon(BleDevice("Beacon", "AA:BB:CC:DD:EE:FF", BeaconVersion.V2))
        val provider = BeaconStateProvider(preferences, Lazy { BleFeatureListProvider(emptyList()) })

        provider.updateFirmwareVersion("1.0.1")
        assertEquals(BeaconVersion.V1, provider.beaconVersion.value)
        assertEquals(BeaconVersion.V1, preferences.getLastBeaconVersion())
        assertEquals("1.0.1", preferences.getSavedBeacon()!!.firmware)

        // Going from 1.0.1 to 2.4.0 moves the version from V1 back to V2, so the mapping is
        // checked in both directions.
        provider.updateFirmwareVersion("2.4.0")
        assertEquals(BeaconVersion.V2, provider.beaconVersion.value)

        provider.updateBatteryLevel(42)
        provider.updatePairStatus(PairStatus.Paired)
        // The saved beacon is read once after both updates, so one stored device must show the
        // battery and the paired flag together.
        val saved = preferences.getSavedBeacon()!!
        assertEquals(42, saved.battery)
        assertTrue(saved.paired)
        assertEquals(42, provider.batteryLevel.value)
    }
}
