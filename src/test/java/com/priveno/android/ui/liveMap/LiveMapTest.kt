package com.priveno.android.ui.liveMap

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.livemap.DataReady
import app.livemap.PinClicked
import app.map.model.ContactPin
import backend.Contacts
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live map of one contact (Ann, +15550111, who shares her place with +15550100), and clearing it. */
@RunWith(RobolectricTestRunner::class)
class LiveMapTest {
    private lateinit var screen: SignedInScreen

    @After
    fun stop() {
        screen.end()
        screen.stop()
    }

    private fun button(v: View, text: Int): View? {
        if (v is Button && v.text == v.context.getString(text)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) button(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Ann, sharing a place she sent a minute ago, and her map open. */
    private fun annOnTheMap() {
        val db = FirebaseDatabase.getInstance()
        db.getReference("users").child("+15550111").setValue(mapOf("phone" to "+15550111", "first_name" to "Ann"))
        // A place Ann sent a minute ago, on one of her tracks.
        db.getReference("locations").child("+15550111").child("track1").child("p1").setValue(mapOf("location_data" to mapOf(
            "lat" to "40.7128", "long" to "-74.006", "loc" to "loc", "status" to "on",
            "timeStamp" to (System.currentTimeMillis() / 1000 - 60).toString())))
        Contacts.of("+15550111")["+15550100"] = mutableMapOf("first_name" to JsonPrimitive("Me"), "phone" to JsonPrimitive("+15550100"))
        screen = SignedInScreen("sbapp://liveMap?contactPhone=+15550111")
    }

    private fun pins() = ((screen.fragment as LiveMapFragment).viewModel.uiState.value as? DataReady)?.locations?.filterIsInstance<ContactPin>()

    @Test
    fun theMapFollowsTheContactUntilItIsCleared() {
        annOnTheMap()
        val db = FirebaseDatabase.getInstance()
        screen.waitFor { !pins().isNullOrEmpty() }
        assertEquals(listOf("+15550111"), pins()!!.map { it.phone })
        assertEquals(40.7128, pins()!![0].locationData.latitude, 1e-6)

        // Clearing keeps the clear time on the server, and the older place leaves the map.
        screen.click(button(screen.fragment.requireView(), R.string.livemap_clear)!!)
        screen.waitFor { pins()?.isEmpty() == true }
        assertTrue(pins()!!.isEmpty())
        val reset = db.getReference("users").child("+15550100").child("reset_timestamp").get().result?.value
        assertTrue("$reset", reset != null)
    }

    @Test
    fun aCallIsPlacedOnceThoughTheMapIsLeftAndShownAgain() {
        annOnTheMap()
        screen.waitFor { !pins().isNullOrEmpty() }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        fun calls() = generateSequence { shadowOf(app).nextStartedActivity }.count { it.action == Intent.ACTION_CALL }
        calls()
        // Ann's pin opens her card, whose call button calls her.
        (screen.fragment as LiveMapFragment).viewModel.handleEvent(PinClicked(pins()!![0], null))
        screen.settle()
        screen.click(button(screen.fragment.requireView(), R.string.livemap_call)!!)
        assertEquals(1, calls())
        // The dialer covers the app; coming back shows the map again without calling again.
        screen.controller.pause().stop().restart().resume()
        screen.settle()
        assertEquals(0, calls())
    }
}
