/*
 * Compose body for the landing screen that hands LandingContent.content a lambda forwarding each
 * LandingEffect to fragment.handleEffect. The lambda is cached in the composition's remembered
 * slot and rebuilt only when the fragment instance changes or nothing is stored yet. When
 * shouldExecute returns false, the group is skipped.
 */
package com.priveno.android.ui.landing;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

public final class LandingComposable implements Function2<Object, Object, Object> {
    public final LandingFragment fragment;

    public LandingComposable(LandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = (Integer) changedObject;
        // Example: changed = 2 calls shouldExecute(false, 0), and changed = 3 calls
        // shouldExecute(true, 1).
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            LandingFragment fragment = this.fragment;
            boolean fragmentChanged = composer.changedInstance(fragment);
            Object remembered = composer.rememberedValue();
            // Remembers the effect handler until the fragment instance changes.
            if (fragmentChanged || remembered == Composer.Companion.getEmpty()) {
                // Hands each effect to handleEffect(LandingEffect).
                Function1<LandingEffect, Unit> effectHandler = effect -> {
                    fragment.handleEffect(effect);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(effectHandler);
                remembered = effectHandler;
            }
            // The remembered value is either the lambda just stored or the one read back from the
            // slot.
            LandingContent.content((Function1<LandingEffect, Unit>) remembered, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
