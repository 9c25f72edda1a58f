/*
 * Connects a TestBeacon through the beacon tab with one nudge-enabled contact and a GPS fix
 * already in place, then plays two button notifications and checks the effect of each. The nudge
 * shows up in the back-end's sent SMS, and the emergency shows up in the saved emergency state.
 * The nudge is checked first, before the emergency notification changes the state.
 */
package com.priveno.android.ui.home.beaconTab

import android.content.Context
import android.location.Location
import android.location.LocationManager
import backend.Backend
import backend.Contacts
import com.priveno.android.ble.TestBeacon
import com.priveno.android.model.EmergencyState
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The beacon's button reports on its command channel: 0xA2 nudges the contacts, 0x87 raises the emergency. */
@RunWith(RobolectricTestRunner::class)
class BeaconButtonTest {

    @Test
    fun theBeaconsButtonNudgesAndRaisesTheEmergency() {
        Backend.start()
        // Exactly one contact is seeded, with set_nudge true, so the nudge's recipients must equal
        // that single phone number.
        Contacts.of("+15550100")["+15550111"] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
            "country_code" to JsonPrimitive("+1"), "set_nudge" to JsonPrimitive(true)
        )
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.7128; longitude = -74.006; time = System.currentTimeMillis(); accuracy = 5f
        }
        val app = RuntimeEnvironment.getApplication()
        // Gives the shadow LocationManager a fresh GPS fix, 5 m accurate, before the beacon
        // connects.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        val beacon = TestBeacon("AA:BB:CC:00:00:03")
        val beaconTab = BeaconTabScreen()
        beaconTab.connect(beacon)

        beacon.notify(0xA2)
        beaconTab.screen.waitFor { Backend.sms.any { it.kind == "nudge" } }
        // Filtering by kind ignores any other SMS, and comparing whole lists fails on a missing,
        // extra or repeated nudge.
        assertEquals(listOf("+15550111"), Backend.sms.filter { it.kind == "nudge" }.map { it.to })

        beacon.notify(0x87)
        beaconTab.screen.waitFor { beaconTab.preferences.getEmergencyState() == EmergencyState.BeaconInEmergency }
        assertEquals(EmergencyState.BeaconInEmergency, beaconTab.preferences.getEmergencyState())
    }
}
