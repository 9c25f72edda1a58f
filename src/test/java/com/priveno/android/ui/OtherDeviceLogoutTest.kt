/*
 * Signs a user in with a custom token, starts MainActivity against the back-end replacement,
 * checks that the app stored its own logged_in_time, then overwrites it as another device's log-in
 * would and waits for the splash with the cause extra. The main looper is driven by hand: settle
 * advances its clock in 100 ms steps and sleeps briefly so other threads can answer.
 */
package com.priveno.android.ui

import android.content.Intent
import android.os.Looper
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** A log-in on another device (a new logged_in_time in the Realtime Database) signs this one out to the splash. */
@RunWith(RobolectricTestRunner::class)
class OtherDeviceLogoutTest {
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun startBackend() {
        ShadowChoreographer.setPaused(true)
        // Backend.start returns the URL the API client then uses, so requests in this test go to
        // the replacement back end.
        BaseApiClient.serverUrl = Backend.start()
    }

    @After
    fun stopBackend() {
        // Ends the screen and runs what it left queued: Compose's UI dispatcher and frame clock live once per process.
        main?.pause()?.stop()?.destroy()
        settle()
        shadowOf(Looper.getMainLooper()).idle()
        // Stopped only after the looper is drained, so work the destroyed screen left queued still
        // finds it running.
        Backend.stop()
    }

    private fun settle() {
        // 30 steps of 100 ms: 3 s of looper clock, and about 0.6 s of real time for back-end
        // threads.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun newLoginElsewhereSignsOut() {
        val app = RuntimeEnvironment.getApplication()
        // Ties this token to "+15550111", the key the user's node is read under below.
        FirebaseAuth.registerCustomToken("other-device-token", "+15550111")
        FirebaseAuth.getInstance().signInWithCustomToken("other-device-token")
        val prefs = AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550111")
        }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        val loginTime = FirebaseDatabase.getInstance().getReference("users/+15550111/logged_in_time")
        val saved = loginTime.get().result.value
        // The database value must match the timestamp the app saved in its preferences; both are
        // compared as strings.
        assertEquals(prefs.sharedPreferences.getString("logged_in_timestamp", null), saved?.toString())
        // Drops the activities started so far, so the next started activity checked below is one
        // caused by the change.
        shadowOf(app).clearNextStartedActivities()

        // "1" differs from the saved timestamp, which is what the app must take as a log-in
        // elsewhere.
        loginTime.setValue("1")
        var started: Intent? = null
        // Up to 20 settles, about 60 s of looper clock, stopping at the first started activity.
        repeat(20) { if (started == null) { settle(); started = shadowOf(app).nextStartedActivity } }
        assertEquals(SplashActivity::class.java.name, started?.component?.className)
        assertEquals("logged_in_time", started?.getStringExtra("extra_cause"))
    }
}
