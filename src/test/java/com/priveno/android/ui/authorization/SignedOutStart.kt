package com.priveno.android.ui.authorization

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.network.BaseApiClient
import backend.Backend
import com.priveno.android.R
import com.priveno.android.model.authorization.AuthorizationFlow
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment
import com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberFragment
import com.priveno.android.ui.authorization.phoneNumber.AuthorizationPhoneNumberViewModel
import com.priveno.android.ui.landing.LandingEffect
import com.priveno.android.ui.landing.LandingFragment
import com.priveno.android.ui.splash.SplashActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Test helper: the signed-out start on the landing screen, the back-end replacement serving it, and landing's answer that opens the phone-number screen. */
class SignedOutStart {
    private var splashController: ActivityController<SplashActivity>? = null
    private lateinit var host: NavHostFragment

    init {
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        BaseApiClient.phoneLimitsUrl = BaseApiClient.serverUrl + "/PhoneLimit.json"
    }

    /** The screen shown in the splash's navigation host. */
    fun current(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    /** The start, then landing's answer for [flow]: the phone-number screen, once it has restored its saved number and country. */
    fun openPhoneScreen(flow: AuthorizationFlow): AuthorizationPhoneNumberViewModel {
        splashController = Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        host = splashController!!.get().supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
        (current() as LandingFragment).handleEffect(LandingEffect.OpenPhoneNumber(flow))
        settle()
        val phone = ViewModelProvider(current() as AuthorizationPhoneNumberFragment)[AuthorizationPhoneNumberViewModel::class.java]
        // The screen restores its saved number and country off the main thread before it takes input.
        repeat(50) { if (phone.state.value.country == null) settle() }
        return phone
    }

    /** The pass-code screen after sign-up or login: [code] entered, then entered again to confirm it. */
    fun setPassCode(code: String) {
        repeat(2) {
            val passCode = current() as AuthorizationPassCodeFragment
            passCode.binding.pinField.setText(code)
            passCode.binding.continueButton.performClick()
            settle()
        }
    }

    /** Ends the screens and runs what they left queued (Compose's UI dispatcher and frame clock live once per process), then the back-end. */
    fun end() {
        splashController?.pause()?.stop()?.destroy()
        settle()
        shadowOf(Looper.getMainLooper()).idle()
        Backend.reset()
        Backend.stop()
    }

    fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
