/*
 * Gives HomeTabFragment its dependencies and a fragment-bound context once it is attached.
 * initializeComponentContext wraps the host context a single time. injectIfNecessary then copies
 * six objects from AppComponent providers into the subclass, and generatedComponent supplies that
 * component through a lazily built ComponentManager. getContext returns the shared wrapper, while
 * onGetLayoutInflater makes a fresh one around each inflater.
 */
package com.priveno.android.ui.home.homeTab;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;
import androidx.lifecycle.ViewModelProvider;



import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;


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

public abstract class Hilt_HomeTabFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Shared by getContext and initializeComponentContext, and null until the first attach or
     * getContext call.
     */
    public InflaterContextWrapper componentContext;
    /**
     * Fixed when componentContext is created, and decides whether getContext may build a wrapper
     * without a host context.
     */
    public boolean getContextFixDisabled;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper componentContext = this.componentContext;
        // Rejects a second attach to a different activity than the one whose context the existing
        // wrapper was built from, as reported by ComponentManager.c.
        Preconditions.checkState(componentContext == null || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Runs after the check, so the wrapper tested above comes from an earlier call, never one
        // built for this attach.
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Mirrors the Activity overload minus the reattach check, and neither call does work twice
        // because each has its own guard.
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // cloneInContext returns a copy of the inflater bound to the new InflaterContextWrapper, so views inflated
        // through it get that wrapper, not the superclass's context.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        // volatile makes the unlocked read see a complete ComponentManager. The re-check inside the lock
        // prevents a second instance when threads race.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModelFactories.getFragmentFactory gets this fragment and the superclass's default
        // factory, and whatever it returns becomes the default.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Trace: a null super.getContext() with the flag false gives null, while a present super
        // context gives the wrapper, built now if needed.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Reads the superclass context directly, since the overridden getContext would
            // re-enter this method before componentContext is set.
            Context context = super.getContext();
            componentContext = new InflaterContextWrapper(context, this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            // The flag goes up before the provider lookups, so injection happens once per instance
            // even if onAttach runs again.
            this.injected = true;
            HomeTabFragment homeTabFragment = (HomeTabFragment) this;
            // A chain of casts from the component object to the app-level component that owns
            // every provider used below.
            AppComponent appComponent = ((ActivityComponent) ((HomeTabFragmentInjector) generatedComponent())).appComponent;
            homeTabFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            homeTabFragment.styler = (Styler) appComponent.stylerProvider.get();
            homeTabFragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            homeTabFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            homeTabFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            homeTabFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
