/*
 * Prepares LiveMapFragment the same way on attach. It builds a context wrapper once, then fills
 * six service fields of the subclass from the app component, and a flag keeps this to a single
 * run. The component holder comes from generatedComponent, which creates it lazily with
 * double-checked locking and shares it with every later caller. Overridden getContext and
 * onGetLayoutInflater hand out wrapped contexts instead of the plain ones.
 */
package com.priveno.android.ui.liveMap;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import livemap.LiveMapEntryPoint;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;



import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ui.BaseFragment;

import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import app.di.ActivityComponent;
import app.di.AppComponent;
import com.pelreno.Styler;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;


public abstract class Hilt_LiveMapFragment extends BaseFragment implements GeneratedComponentManager {
    public InflaterContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even after the base context has become
     * null.
     */
    public boolean contextNeedsWrap;
    /**
     * Volatile so the unlocked read in generatedComponent sees a manager fully built by another
     * thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper inflaterContextWrapper = this.componentContext;
        // Allows re-attaching only to the activity that the stored wrapper was built from;
        // otherwise the check fails with the message below.
        Preconditions.checkState(inflaterContextWrapper == null || ComponentManager.unwrapContext(inflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectFragment();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectFragment();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Each call builds a fresh wrapper from the inflater and this fragment, separate from
        // componentContext, and returns a clone of the inflater that uses it.
        return onGetLayoutInflater.cloneInContext(new InflaterContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Once the manager is set, it is read without taking the lock.
        if (this.componentManager != null) {
            return this.componentManager.generatedComponent();
        }
        Object obj = this.componentManagerLock;
        synchronized (obj) {
            if (this.componentManager == null) {
                this.componentManager = new ComponentManager(this);
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This fragment and the superclass's default factory are handed to ViewModelFactories, and
        // its result serves view models requested without an explicit factory.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !this.contextNeedsWrap) {
            return null;
        }
        initContextIfNeeded();
        return this.componentContext;
    }

    public final void initContextIfNeeded() {
        if (this.componentContext == null) {
            this.componentContext = new InflaterContextWrapper(super.getContext(), this);
            // Computed only on the first init, from the base context current at that moment; later
            // calls leave it unchanged.
            this.contextNeedsWrap = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFragment() {
        if (!this.injected) {
            // Never reset, so a fragment that is attached again keeps the services from its first
            // injection.
            this.injected = true;
            AppComponent appComponent = ((ActivityComponent) (LiveMapEntryPoint) generatedComponent()).appComponent;
            LiveMapFragment liveMapFragment = (LiveMapFragment) this;
            liveMapFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManager.get();
            liveMapFragment.styler = (Styler) appComponent.styler.get();
            liveMapFragment.preferenceHelper = (AppPreferences) appComponent.appPreferences.get();
            liveMapFragment.premiumManager = (PremiumManager) appComponent.premiumManager.get();
            liveMapFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnector.get();
            liveMapFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProvider.get();
        }
    }
}
