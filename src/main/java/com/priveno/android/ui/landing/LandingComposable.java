package com.priveno.android.ui.landing;

import Cd.r_2;

import R.g_2;

import Rd.e_2;

import androidx.compose.runtime.d_2;

public final class LandingComposable implements e_2 {
    public final LandingFragment fragment;

    public LandingComposable(LandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        d_2 composer = (d_2) composerObject;
        int changed = (Integer) changedObject;
        // (changed & 3) != 2 is false only when the low two bits equal 2, as with changed = 2.
        // Values such as 0, 1 or 3 give true.
        if (composer.K(changed & 1, (changed & 3) != 2)) {
            LandingFragment fragment = this.fragment;
            boolean fragmentChanged = composer.i(fragment);
            Object remembered = composer.H();
            // Remembers the effect handler until the fragment instance changes.
            if (fragmentChanged || remembered == g_2.a) {
                // This descriptor records handleEffect taking a LandingEffect and returning void.
                // Keep it in step with that method.
                LandingFragment$onCreateContentView$1$1$1$1 effectHandler = new LandingFragment$onCreateContentView$1$1$1$1(1, fragment,
                        LandingFragment.class, "handleEffect",
                        "handleEffect(Lcom/priveno/android/ui/landing/LandingEffect;)V", 0);
                composer.d0(effectHandler);
                remembered = effectHandler;
            }
            LandingContent.content((Rd.c_2) (Xd.e_2) remembered, composer, 0);
        } else {
            composer.N();
        }
        return r_2.a;
    }
}
