package com.priveno.android.ui.landing;

import Rc.f_2;
import Rc.j_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.V_2;

import app.analytics.event.AnalyticsManager;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.storage.AppPreferences;
import app.ui.landing.LandingFragmentInjector;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;

import com.pelreno.Styler;

/**
 * Base for LandingFragment. The cast in injectIfNecessary only succeeds when this object is a
 * LandingFragment.
 */
public abstract class Hilt_LandingFragment extends BaseFragment implements Tc.b_2 {
    public j_2 componentContext;
    public boolean getContextFixDisabled;
    public volatile f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void D(Activity activity) {
        W = true;
        j_2 componentContext = this.componentContext;
        // Passes only for the first attach, or for a repeat attach whose activity matches f_2.c of
        // the existing wrapper.
        S8.b_2.k(componentContext == null || f_2.c(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void E(Context context) {
        super.E(context);
        // super.E runs first, and only then is super.o() read inside initializeComponentContext.
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater K(Bundle bundle) {
        LayoutInflater inflater = super.K(bundle);
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object b() {
        // The first check avoids locking after creation. The second, under componentManagerLock,
        // ensures a single f_2 even if two threads race.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.b();
    }

    @Override
    public final V_2 c() {
        return L5.f_2.w(this, super.c());
    }

    @Override
    public final Context o() {
        // With no superclass context and getContextFixDisabled false, this yields null. Otherwise
        // it builds the wrapper if needed and returns it.
        if (super.o() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context context = super.o();
            componentContext = new j_2(context, this);
            getContextFixDisabled = a.a_2.u(super.o());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            // The flag is set before the providers are called, so a failure part way through is
            // not retried on later attaches.
            this.injected = true;
            LandingFragment landingFragment = (LandingFragment) this;
            AppComponent appComponent = ((ActivityComponent) ((LandingFragmentInjector) b())).appComponent;
            landingFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            landingFragment.styler = (Styler) appComponent.stylerProvider.get();
            landingFragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
            landingFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            landingFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            landingFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
