/*
 * Robolectric tests of the app's start against a local back end. Backend.start's URL becomes
 * BaseApiClient.serverUrl before each test, and the back end is stopped after it. Each test builds
 * the splash activity, then polls with settle until a navigation destination or a started activity
 * appears.
 */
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
import org.robolectric.shadows.ShadowChoreographer

/** The app's start through PriveNo and the splash: signed out it lands on the landing screen, signed in on home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun startBackend() {
        // Frames come only as the clock moves, so the home screen's endless animations leave idling possible.
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
    }

    @After
    fun stopBackend() {
        Backend.stop()
    }

    /** Lets the main looper and the background threads run until [done] holds, for at most about 25 s. */
    private fun settle(done: (() -> Boolean)? = null) {
        repeat(1000) {
            // The first 30 rounds always run, so about 3 s of looper time pass even if done
            // already holds. With done null, settle returns after exactly those 30 rounds.
            if (it >= 30 && (done == null || done())) return
            // Each round advances the main looper's clock by 100 ms and runs what became due. The
            // real sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    @Test
    fun signedOutStartShowsLanding() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val host = splash.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
        settle { host.navController.currentDestination?.id == R.id.landingFragment }
        assertEquals(R.id.landingFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun signedInStartOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseAuth.registerCustomToken("start-token", "+15550100")
        FirebaseAuth.getInstance().signInWithCustomToken("start-token")
        settle()
        // The saved password and selected number are stored after sign-in has settled and before
        // the splash is built.
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
        }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash does not show home itself. The test waits for it to start another activity,
        // then builds that activity from the same intent.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        settle()
        // By now settle has run its fixed 30 rounds with no condition.
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        assertEquals(R.id.main_fragment, host.navController.currentDestination?.id)
    }
}
