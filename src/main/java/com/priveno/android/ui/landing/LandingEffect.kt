package com.priveno.android.ui.landing

import com.priveno.android.model.authorization.AuthorizationFlow

/**
 * What the landing screen asks its fragment to do (LandingFragment.handleEffect). The view model's
 * effects are app.ui.landing.OpenLearnMore and app.ui.landing.ShowAlert.
 */
interface LandingEffect {
    /** Sign-up and log-in both start at the phone-number screen (nav_splash, action_next), in [flow]. */
    data class OpenPhoneNumber(val flow: AuthorizationFlow) : LandingEffect
}
