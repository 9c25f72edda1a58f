package com.priveno.android.ui.home.homeTab;

import Rc.f_2;
import Rc.j_2;

import Tc.b_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.V_2;

import app.analytics.event.AnalyticsManager;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.home.map.HomeTabFragmentInjector;
import app.storage.AppPreferences;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;

import com.pelreno.Styler;

/**
 * Base for HomeTabFragment. injectIfNecessary casts this to HomeTabFragment, so another subclass
 * would fail there.
 */
public abstract class Hilt_HomeTabFragment extends BaseFragment implements b_2 {
    public j_2 componentContext;
    public boolean getContextFixDisabled;
    public volatile f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void D(Activity activity) {
        W = true;
        j_2 componentContext = this.componentContext;
        // Rejects a second attach to a different activity than the one whose context the existing
        // wrapper was built from, as reported by f_2.c.
        S8.b_2.k(componentContext == null || f_2.c(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void E(Context context) {
        super.E(context);
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater K(Bundle bundle) {
        LayoutInflater inflater = super.K(bundle);
        // cloneInContext returns a copy of the inflater bound to the new j_2, so views inflated
        // through it get that wrapper, not the superclass's context.
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object b() {
        // volatile makes the unlocked read see a complete f_2. The re-check inside the lock
        // prevents a second instance when threads race.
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
            // This is derived once, from the superclass context at the time the first wrapper is
            // built.
            getContextFixDisabled = a.a_2.u(super.o());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            // Setting the flag first means a throwing provider leaves the remaining fields
            // unassigned, with no retry.
            this.injected = true;
            HomeTabFragment homeTabFragment = (HomeTabFragment) this;
            AppComponent appComponent = ((ActivityComponent) ((HomeTabFragmentInjector) b())).appComponent;
            homeTabFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            homeTabFragment.styler = (Styler) appComponent.stylerProvider.get();
            homeTabFragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
            homeTabFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            homeTabFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            homeTabFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
