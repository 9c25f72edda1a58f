package com.priveno.android.ui.home.homeTab

import android.Manifest
import android.os.Looper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import backend.Contacts
import com.evvalor.countrycodepicker.Country
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.splash.SplashActivity
import hometab.FootstepsToggled
import java.time.Duration
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** Footsteps from the home tab's cell, signed in as +15550100 on a paid plan (unless a test drops it) with location allowed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class FootstepsTest {
    private val uid = "+15550100"
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        Backend.reset()
        FirebaseDatabase.getInstance().reference.removeValue()
        // The server's access level: a paid plan, which footsteps need.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("subscriptions").setValue(mapOf("custom" to
            mapOf("productId" to "subscription_plus", "expiresAt" to System.currentTimeMillis() / 1000 + 86400)))
        FirebaseAuth.registerCustomToken("footsteps-token", uid)
        FirebaseAuth.getInstance().signInWithCustomToken("footsteps-token")
        settle()
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
            saveSelectedCountry(Country().apply { countryCode = "US"; dialCode = "+1" })
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun waitUntil(done: () -> Boolean) {
        repeat(20) { if (!done()) settle() }
    }

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** The signed-in start to home, then the footsteps cell's switch. */
    private fun toggleFootsteps(): HomeTabFragment {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()
        val tab = find(main.supportFragmentManager, HomeTabFragment::class.java)!!
        tab.viewModel.onEvent(FootstepsToggled)
        settle()
        return tab
    }

    @Test
    fun footstepsShareTheTrackWithFootstepsContacts() {
        Contacts.of(uid)["+15550111"] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
            "country_code" to JsonPrimitive("US"), "set_footsteps" to JsonPrimitive(true)
        )
        toggleFootsteps()
        waitUntil { Contacts.statuses.any { it.status == "footsteps_on" } }
        assertEquals(listOf(uid), Contacts.statuses.filter { it.status == "footsteps_on" }.map { it.uid })
        val prefs = AppPreferences(app)
        assertTrue(prefs.isTrackingFootsteps())
        assertFalse(prefs.getTrackId().isNullOrEmpty())
    }

    @Test
    fun theFreePlanDoesNotStartFootsteps() {
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("subscriptions").removeValue()
        Contacts.of(uid)["+15550111"] = mutableMapOf(
            "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
            "country_code" to JsonPrimitive("US"), "set_footsteps" to JsonPrimitive(true)
        )
        val tab = toggleFootsteps()
        assertTrue(tab.binding.premiumCard.root.isVisible)
        assertTrue(Contacts.statuses.none { it.status == "footsteps_on" })
        assertFalse(AppPreferences(app).isTrackingFootsteps())
    }

    @Test
    fun withoutFootstepsContactsTheUserIsTold() {
        toggleFootsteps()
        assertEquals(app.getString(R.string.footsteps_no_contact), ShadowToast.getTextOfLatestToast())
        assertTrue(Contacts.statuses.none { it.status == "footsteps_on" })
        assertFalse(AppPreferences(app).isTrackingFootsteps())
    }
}
