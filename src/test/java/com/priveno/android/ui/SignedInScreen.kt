package com.priveno.android.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Test helper: a signed-in start through the splash into MainActivity (on home [tab] if given), then the app's own deep link to a screen. */
class SignedInScreen(link: String?, tab: HomeTab? = null) {
    val main: MainActivity
    val nav: NavController

    init {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        val app = RuntimeEnvironment.getApplication()
        FirebaseAuth.registerCustomToken("screen-token", "+15550100")
        FirebaseAuth.getInstance().signInWithCustomToken("screen-token")
        settle()
        AppPreferences(app).apply {
            setSavedPassword("1234")
            saveSelectedPhoneNumber("5550100")
        }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val started = shadowOf(app).nextStartedActivity.apply { if (tab != null) putExtra("extra_home_tab", tab) }
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        nav = host.navController
        if (link != null) nav.navigate(Uri.parse(link))
        settle()
    }

    /** The fragment on screen. */
    val fragment: Fragment
        get() = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun click(view: View) {
        view.performClick()
        settle()
    }

    fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Settles until [done] holds, for work that waits on the back-end replacement's threads. */
    fun waitFor(done: () -> Boolean) {
        repeat(40) { if (done()) return; settle() }
    }

    fun stop() = Backend.stop()
}
