/*
 * Supplies the Compose content for one fragment. On each call it either skips, when the change
 * bits allow it, or renders AuthorizationPhoneNumberScreen with a callback that forwards each
 * navigation effect to the fragment's handleNavigationEffect. The callback is remembered in the
 * composer, so recompositions reuse it.
 */
package com.priveno.android.ui.authorization.phoneNumber;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class PhoneNumberScreenContent implements Function2 {
    public final AuthorizationPhoneNumberFragment fragment;

    public PhoneNumberScreenContent(AuthorizationPhoneNumberFragment authorizationPhoneNumberFragment) {
        this.fragment = authorizationPhoneNumberFragment;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = (Integer) p1;
        // Example: changed = 2 gives (2 & 3) == 2, so execution may be skipped; changed = 0 forces
        // it.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            AuthorizationPhoneNumberFragment authorizationPhoneNumberFragment = this.fragment;
            boolean it = composer.changedInstance(authorizationPhoneNumberFragment);
            Object rememberedValue = composer.rememberedValue();
            // A new callback is built only when the fragment instance changed or nothing is
            // remembered yet.
            if (it || rememberedValue == Composer.Companion.getEmpty()) {
                Function1<Object, Unit> handleNavigationEffect = effect -> {
                    authorizationPhoneNumberFragment.handleNavigationEffect(effect);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(handleNavigationEffect);
                rememberedValue = handleNavigationEffect;
            }
            AuthorizationPhoneNumberUIKt.AuthorizationPhoneNumberScreen((Function1) rememberedValue, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
