/*
 * Injects HomeFragment's dependencies when it attaches, and hands out a wrapped context. Either
 * onAttach overload wraps the host context with injectContext before calling injectFragment.
 * injectFragment lazily obtains the component, reaches AppComponent through it and assigns six
 * fields of the HomeFragment subclass. getContext and the layout inflater both return
 * InflaterContextWrapper instances.
 */
package com.priveno.android.ui.home;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;



import app.di.ActivityComponent;
import app.di.AppComponent;


import com.priveno.android.ui.BaseFragment;

import home.HomeFragmentEntryPoint;


public abstract class Hilt_HomeFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Created lazily by generatedComponent. It is volatile so that a thread seeing it non-null
     * outside the lock also sees it fully built.
     */
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public boolean hasInjectedContext;
    public InflaterContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only this overload checks reattachment. Once a context is wrapped, attaching to a
        // different activity throws IllegalStateException instead of keeping the stale wrapper.
        Preconditions.checkState(
                componentContext == null
                        || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        injectContext();
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater onto a wrapper means views inflated for this fragment see a wrapped
        // context rather than the raw one.
        return inflater.cloneInContext(
                new InflaterContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // The second null test stops two threads that both passed the first test from each
            // building a manager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when the fragment is detached and hasInjectedContext is false. When
        // that flag is true, the earlier wrapper is still returned after detachment.
        if (super.getContext() == null && !hasInjectedContext) {
            return null;
        }
        injectContext();
        return componentContext;
    }

    public final void injectContext() {
        if (componentContext == null) {
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            // Set only on the first wrap, from isFragmentGetContextFixDisabled. getContext uses it
            // to decide whether a detached fragment keeps returning the wrapper.
            hasInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFragment() {
        if (!injected) {
            // Set before any provider is called, so if a lookup throws, injection is not retried.
            injected = true;
            HomeFragmentEntryPoint hiltEntryPoint = (HomeFragmentEntryPoint) generatedComponent();
            HomeFragment homeFragment = (HomeFragment) this;

            // The component must be an ActivityComponent, or the cast throws. Its appComponent
            // supplies every provider used below.
            AppComponent appComponent = ((ActivityComponent) hiltEntryPoint).appComponent;

            homeFragment.analyticsManager = (app.analytics.event.AnalyticsManager) appComponent.analyticsManagerProvider.get();
            homeFragment.styler = (com.pelreno.Styler) appComponent.stylerProvider.get();
            homeFragment.preferenceHelper = (app.storage.AppPreferences) appComponent.appPreferencesProvider.get();
            homeFragment.premiumManager = (com.priveno.android.utils.premium.PremiumManager) appComponent.premiumManagerProvider.get();
            homeFragment.deviceConnector = (com.priveno.android.ble.DeviceConnector) appComponent.deviceConnectorProvider.get();
            homeFragment.beaconStateProvider = (com.priveno.android.ble.BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
