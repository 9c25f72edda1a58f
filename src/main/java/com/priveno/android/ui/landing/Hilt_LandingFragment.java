/*
 * Hooks LandingFragment into the app's injection graph during attach and serves it wrapped
 * contexts. On attach, a single InflaterContextWrapper is built around the host context. The
 * subclass's analytics, styling, preferences, premium, device and beacon fields are then filled
 * from AppComponent providers. The component comes from generatedComponent, which builds its
 * ComponentManager on first use and reuses it afterwards.
 */
package com.priveno.android.ui.landing;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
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
import app.storage.AppPreferences;
import app.ui.landing.LandingFragmentInjector;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;

import com.pelreno.Styler;

public abstract class Hilt_LandingFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Stays null until initializeComponentContext runs, which getContext and both onAttach
     * overloads trigger.
     */
    public InflaterContextWrapper componentContext;
    public boolean getContextFixDisabled;
    /**
     * Null until generatedComponent first runs, and only assigned inside the locked block.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Once true, injectIfNecessary returns without touching the providers.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper componentContext = this.componentContext;
        // Passes only for the first attach, or for a repeat attach whose activity matches ComponentManager.c of
        // the existing wrapper.
        Preconditions.checkState(componentContext == null || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Injection comes after the context setup, and the injected flag keeps it to one run
        // however many times onAttach fires.
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // super.E runs first, and only then is super.getContext() read inside initializeComponentContext.
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Returns a clone of the superclass's inflater whose context is a new wrapper around that
        // inflater and this fragment.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        // The first check avoids locking after creation. The second, under componentManagerLock,
        // ensures a single ComponentManager even if two threads race.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        // After the first call this path takes no lock, since componentManager is already set.
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // With a host context present this always falls through to the wrapper, and without one it
        // returns null unless getContextFixDisabled is true.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext(), because calling the overridden getContext here would loop
            // back into this method.
            Context context = super.getContext();
            componentContext = new InflaterContextWrapper(context, this);
            // Computed in the same step as the wrapper, so it is never re-read after the first
            // context is captured.
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            // The cast succeeds only when this object is a LandingFragment.
            LandingFragment landingFragment = (LandingFragment) this;
            AppComponent appComponent = ((ActivityComponent) ((LandingFragmentInjector) generatedComponent())).appComponent;
            landingFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            landingFragment.styler = (Styler) appComponent.stylerProvider.get();
            landingFragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            landingFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            landingFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            landingFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
