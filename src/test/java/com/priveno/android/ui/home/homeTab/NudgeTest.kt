package com.priveno.android.ui.home.homeTab

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import app.home.map.ShowNudgeAlert
import backend.Backend
import backend.Contacts
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The nudge from the home tab, signed in as +15550100 with one contact that takes nudges. */
@RunWith(RobolectricTestRunner::class)
class NudgeTest {
    private val uid = "+15550100"
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var screen: SignedInScreen

    @Before
    fun allowLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** The signed-in start to home with Ann, who takes nudges; the nudge cell's event, then the confirm dialog's nudge button. */
    private fun nudge() {
        screen = SignedInScreen(null, clear = true) {
            // The contact is keyed under the signed-in number, and set_nudge true is what makes
            // Ann one who takes nudges.
            Contacts.of(uid)["+15550111"] = mutableMapOf(
                "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
                "country_code" to JsonPrimitive("+1"), "set_nudge" to JsonPrimitive(true)
            )
        }
        // The event goes straight to the view model instead of through a tap on the cell, and
        // settle() lets the dialog's transaction run so the tag lookup below can find it.
        screen.find(HomeTabFragment::class.java)!!.viewModel.onEvent(ShowNudgeAlert(true))
        screen.settle()
        val dialog = screen.main.supportFragmentManager.findFragmentByTag("NudgeConfirmDialog")!!
        dialog.requireView().requireViewById<View>(R.id.buttonNudge).performClick()
        screen.settle()
    }

    @Test
    fun nudgeSendsTheLastLocationToContacts() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.7128; longitude = -74.006; time = System.currentTimeMillis(); accuracy = 5f
        }
        // The fix is injected before nudge() so it is already the last known location when the
        // nudge is sent.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        nudge()
        // Backend.sms is filled from the HTTP server's own threads, so the test polls with waitFor
        // instead of asserting at once.
        screen.waitFor { Backend.sms.any { it.kind == "nudge" } }
        val sent = Backend.sms.filter { it.kind == "nudge" }
        // Exactly one nudge SMS went out, and only to Ann's number.
        assertEquals(listOf("+15550111"), sent.map { it.to })
        // The body doubles as the failure message so a mismatch prints it; both coordinates must
        // appear as the decimal text of the fix.
        assertTrue(sent[0].body, sent[0].body.contains("40.7128") && sent[0].body.contains("-74.006"))
    }

    @Test
    fun withoutALocationNoNudgeIsSent() {
        nudge()
        // Checked once nudge() has settled; with no simulated fix there is no last location to
        // send.
        assertTrue(Backend.sms.none { it.kind == "nudge" })
    }
}
