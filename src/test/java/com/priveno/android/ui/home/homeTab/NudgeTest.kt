package com.priveno.android.ui.home.homeTab

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.home.map.ShowNudgeAlert
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import backend.Contacts
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The nudge from the home tab, signed in as +15550100 with one contact that takes nudges. */
@RunWith(RobolectricTestRunner::class)
class NudgeTest {
    private val uid = "+15550100"
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        ShadowChoreographer.setPaused(true)
        // One back-end for the whole class, on one port: the app's clients may keep the first address.
        BaseApiClient.serverUrl = Backend.start()
        Backend.reset()
        // The in-memory database outlives a test: an earlier sign-in's records would count as another device's.
        FirebaseDatabase.getInstance().reference.removeValue()
        FirebaseAuth.registerCustomToken("nudge-token", uid)
        FirebaseAuth.getInstance().signInWithCustomToken("nudge-token")
        settle()
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
        }
        Contacts.of(uid)["+15550111"] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
            "country_code" to JsonPrimitive("US"), "set_nudge" to JsonPrimitive(true)
        )
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Settles until [done] holds, for a reply of the back-end that may take longer on a busy machine. */
    private fun settleUntil(done: () -> Boolean) {
        repeat(10) { if (!done()) settle() }
    }

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** The signed-in start to home; the nudge cell's event, then the confirm dialog's nudge button. */
    private fun nudge() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        find(main.supportFragmentManager, HomeTabFragment::class.java)!!.viewModel.onEvent(ShowNudgeAlert(true))
        settle()
        val dialog = main.supportFragmentManager.findFragmentByTag("NudgeConfirmDialog")!!
        dialog.requireView().requireViewById<View>(R.id.buttonNudge).performClick()
        settle()
    }

    @Test
    fun nudgeSendsTheLastLocationToContacts() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.7128; longitude = -74.006; time = System.currentTimeMillis(); accuracy = 5f
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        nudge()
        settleUntil { Backend.sms.any { it.kind == "nudge" } }
        val sent = Backend.sms.filter { it.kind == "nudge" }
        assertEquals(listOf("+15550111"), sent.map { it.to })
        assertTrue(sent[0].body, sent[0].body.contains("40.7128") && sent[0].body.contains("-74.006"))
    }

    @Test
    fun withoutALocationNoNudgeIsSent() {
        nudge()
        assertTrue(Backend.sms.none { it.kind == "nudge" })
    }
}
