/*
 * Starts home for +15550100 through SignedInScreen, then flips the footsteps cell through the home
 * view model. The setup block can write a paid subscription to the users node in Firebase, add Ann
 * with set_footsteps to the Contacts store, or preset the footsteps preferences. Each test then
 * checks the footsteps_on entries in Contacts.statuses and the tracking flag and track id in
 * AppPreferences. start must run before screen is read, because screen is lateinit and end() uses
 * it after every test.
 */
package com.priveno.android.ui.home.homeTab

import android.Manifest
import androidx.core.view.isVisible
import app.storage.AppPreferences
import backend.Backend
import backend.Contacts
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.ui.SignedInScreen
import hometab.FootstepsToggled
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Footsteps from the home tab's cell, signed in as +15550100 on a paid plan (unless a test drops it) with location allowed. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class FootstepsTest {
    private val uid = "+15550100"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by start. Every test calls start, directly or through toggleFootsteps, so end()
     * always finds it set.
     */
    private lateinit var screen: SignedInScreen

    /** The signed-in start to home, on a paid plan if [paid] and with Ann taking footsteps if [withContact], then the footsteps cell's switch. */
    private fun toggleFootsteps(paid: Boolean = true, withContact: Boolean = true): HomeTabFragment {
        start(paid, withContact)
        val tab = screen.find(HomeTabFragment::class.java)!!
        // The event goes straight to the view model. settle lets its effects, such as a toast or
        // the premium card, show before the test reads them.
        tab.viewModel.onEvent(FootstepsToggled)
        screen.settle()
        return tab
    }

    /** The signed-in start to home; with [tracking], an earlier run on the paid plan left footsteps on. */
    private fun start(paid: Boolean = true, withContact: Boolean = true, tracking: Boolean = false) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // In the subscription record, expiresAt is in seconds: currentTimeMillis / 1000 + 86400
        // puts the expiry one day ahead.
        screen = SignedInScreen(null, clear = true) {
            // Written in the setup block, so the app finds footsteps already on, with PlusPlan as
            // the last plan, when it starts.
            if (tracking) AppPreferences(app).apply {
                putBoolean("is_tracking_footsteps", true)
                putString("last_subscription_plan", "PlusPlan")
            }
            // The server's access level: a paid plan, which footsteps need.
            if (paid) FirebaseDatabase.getInstance().getReference("users").child(uid).child("subscriptions").setValue(mapOf("custom" to
                mapOf("productId" to "subscription_plus", "expiresAt" to System.currentTimeMillis() / 1000 + 86400)))
            // set_footsteps marks Ann as taking footsteps. Without her, the toggle ends with the
            // no-contact toast.
            if (withContact) Contacts.of(uid)["+15550111"] = mutableMapOf(
                "first_name" to JsonPrimitive("Ann"), "phone" to JsonPrimitive("+15550111"),
                "country_code" to JsonPrimitive("+1"), "set_footsteps" to JsonPrimitive(true)
            )
        }
    }

    @After
    fun end() = screen.end()

    @Test
    fun footstepsShareTheTrackWithFootstepsContacts() {
        toggleFootsteps()
        screen.waitFor { Contacts.statuses.any { it.status == "footsteps_on" } }
        // Comparing the uids with listOf(uid) also asserts there is exactly one footsteps_on
        // status.
        assertEquals(listOf(uid), Contacts.statuses.filter { it.status == "footsteps_on" }.map { it.uid })
        val prefs = AppPreferences(app)
        assertTrue(prefs.isTrackingFootsteps())
        // A non-empty track id shows that turning footsteps on began a track.
        assertFalse(prefs.getTrackId().isNullOrEmpty())
    }

    @Test
    fun footstepsLeftOnResumeWhenTheAppStartsAgain() {
        // There is no toggle here: the preset preferences and the paid plan alone must lead to a
        // footsteps_on status.
        start(tracking = true)
        screen.waitFor { Contacts.statuses.any { it.status == "footsteps_on" } }
        assertEquals(listOf(uid), Contacts.statuses.filter { it.status == "footsteps_on" }.map { it.uid })
    }

    @Test
    fun theFreePlanDoesNotStartFootsteps() {
        val tab = toggleFootsteps(paid = false)
        // The free plan gets the premium card in place of tracking.
        assertTrue(tab.binding.premiumCard.root.isVisible)
        assertTrue(Contacts.statuses.none { it.status == "footsteps_on" })
        assertFalse(AppPreferences(app).isTrackingFootsteps())
    }

    @Test
    fun withoutFootstepsContactsTheUserIsTold() {
        toggleFootsteps(withContact = false)
        // The toast text must equal the footsteps_no_contact string resource.
        assertEquals(app.getString(R.string.footsteps_no_contact), ShadowToast.getTextOfLatestToast())
        assertTrue(Contacts.statuses.none { it.status == "footsteps_on" })
        assertFalse(AppPreferences(app).isTrackingFootsteps())
    }
}
