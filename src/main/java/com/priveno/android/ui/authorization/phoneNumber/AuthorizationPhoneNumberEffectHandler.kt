/*
 * Turns phone-number effects into navigation on the fragment: ShowError opens a fixed action, Next
 * moves forward, and any other effect is dropped.
 */
package com.priveno.android.ui.authorization.phoneNumber

import androidx.navigation.ActionOnlyNavDirections
import navigation.navigate
import navigation.navigateNext
import phoneauth.AuthPhoneNumberEffect

/**
 * Because it implements a function type, an instance can be passed wherever an effect-handler
 * lambda is expected.
 */
private class AuthorizationPhoneNumberEffectHandler(private val fragment: AuthorizationPhoneNumberFragment) : (@JvmSuppressWildcards AuthPhoneNumberEffect) -> Unit {
    override fun invoke(effect: @JvmSuppressWildcards AuthPhoneNumberEffect) {
        when (effect) {
            // navigation action id
            is AuthPhoneNumberEffect.ShowError -> fragment.navigate(ActionOnlyNavDirections(2131362869))
            AuthPhoneNumberEffect.Next -> fragment.navigateNext()
            else -> Unit
        }
    }
}
