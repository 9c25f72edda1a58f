package com.priveno.android.ui.registerLocation

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.MainActivity
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The location screen at the end of sign-up (the sign-in graph's passCodeSuccess destination): allowing or skipping opens home. */
@RunWith(RobolectricTestRunner::class)
class RegisterLocationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Thirty rounds of advancing the main looper clock by 100 ms, so 3 s of looper time in all,
     * each with a 20 ms real sleep that gives work on other threads, such as the HTTP server, time
     * to post back.
     */
    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** The location screen, reached from the sign-in graph once signed up; [tap] then picks its control. */
    private fun opensHome(tap: (View) -> View) {
        // With the shadow Choreographer paused, frame callbacks only advance as settle moves the
        // looper clock.
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val preferences = AppPreferences(app)
        // The stored timestamp is what the last assertion expects to be gone once home opens.
        preferences.setLoggedInTimestamp("1797300000")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        val host = splash.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
        host.navController.navigate(R.id.registerLocationFragment)
        settle()
        val screen = host.childFragmentManager.primaryNavigationFragment as RegisterLocationFragment
        // Drains earlier started intents so the next one read is the activity the tap starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        tap(screen.requireView()).performClick()
        settle()
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals(HomeTab.Home, home.getSerializableExtra("extra_home_tab"))
        // Reading the raw key with a null default checks that the entry is removed, not just set
        // to an empty value.
        assertNull(preferences.sharedPreferences.getString("logged_in_timestamp", null))
        Backend.stop()
    }

    @Test
    fun allowingLocationOpensHome() = opensHome { it.requireViewById(R.id.button) }

    /** Skip is tapped where the word shows. */
    @Test
    fun skipOpensHome() = opensHome { v -> v.requireViewById<TextView>(R.id.toolbarActionView).also { assertEquals(v.context.getString(R.string.action_skip), it.text.toString()) } }
}
