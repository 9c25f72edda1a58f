package com.priveno.android

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.ui.MainActivity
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
import org.robolectric.Shadows.shadowOf

/** The app's start through PriveNo and the splash: signed out it lands on the landing screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun startBackend() {
        BaseApiClient.serverUrl = Backend.start()
    }

    @After
    fun stopBackend() {
        Backend.stop()
    }

    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun signedOutStartShowsLanding() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        val host = splash.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
        assertEquals(R.id.landingFragment, host.navController.currentDestination?.id)
    }
}
