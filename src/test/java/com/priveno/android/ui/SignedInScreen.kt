package com.priveno.android.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.network.BaseApiClient
import app.storage.AppPreferences
import backend.Backend
import com.evvalor.countrycodepicker.Country
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.R
import com.priveno.android.model.home.HomeTab
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * Test helper: a signed-in start through the splash into MainActivity (on home [tab] if given), then the app's own deep link to a screen.
 * With [clear], the back-end replacement and the in-memory database are emptied first (they outlive a test); [before] then fills them.
 */
class SignedInScreen(link: String?, tab: HomeTab? = null, clear: Boolean = false, phone: String = "5550100", before: () -> Unit = {}) {
    val main: MainActivity
    val nav: NavController
    val controller: ActivityController<MainActivity>

    init {
        signIn(clear, phone, before)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val started = shadowOf(app).nextStartedActivity.apply { if (tab != null) putExtra("extra_home_tab", tab) }
        controller = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        main = controller.get()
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

    /** The first fragment of [type] in MainActivity, however deeply nested. */
    fun <T : Fragment> find(type: Class<T>, fm: FragmentManager = main.supportFragmentManager): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(type, f.childFragmentManager)?.let { return it }
        }
        return null
    }

    fun click(view: View) {
        view.performClick()
        settle()
    }

    fun settle() = settleLooper()

    /** Settles until [done] holds, for work that waits on the back-end replacement's threads. */
    fun waitFor(done: () -> Boolean) {
        repeat(40) { if (done()) return; settle() }
    }

    fun stop() = Backend.stop()

    /** Ends MainActivity, or its session watch would sign a later test's user out. */
    fun end() {
        controller.pause().stop().destroy()
        settle()
    }

    companion object {
        /**
         * The signed-in US user +1[phone], +15550100 unless given (pass code 1234, phone and country saved) as the sign-in leaves it, the back-end
         * replacement started; with [clear], it and the in-memory database are emptied first, and [before] then fills them.
         */
        fun signIn(clear: Boolean, phone: String = "5550100", before: () -> Unit = {}) {
            ShadowChoreographer.setPaused(true)
            BaseApiClient.serverUrl = Backend.start()
            if (clear) {
                Backend.reset()
                FirebaseDatabase.getInstance().reference.removeValue()
            }
            before()
            FirebaseAuth.registerCustomToken("screen-token", "+1$phone")
            FirebaseAuth.getInstance().signInWithCustomToken("screen-token")
            settleLooper()
            AppPreferences(RuntimeEnvironment.getApplication()).apply {
                setSavedPassword("1234")
                saveSelectedPhoneNumber(phone)
                saveSelectedCountry(Country().apply { countryCode = "US"; dialCode = "+1" })
            }
        }

        private fun settleLooper() {
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }
    }
}
