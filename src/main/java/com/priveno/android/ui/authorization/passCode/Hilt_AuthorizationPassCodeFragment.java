/*
 * Hilt base for the pass-code fragment. On attach it wraps the fragment's context once, builds the
 * component lazily and injects the fragment's dependencies from the app component. getContext and
 * onGetLayoutInflater hand out this wrapper rather than the raw host context. Both onAttach
 * overloads run initContext and then injectFields, and the injected flag keeps injection to one
 * pass.
 */
package com.priveno.android.ui.authorization.passCode;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;

import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;
import passcode.AuthPassCodeEntryPoint;
import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;


import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;

import com.pelreno.Styler;

public abstract class Hilt_AuthorizationPassCodeFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Volatile so the double-checked creation in generatedComponent sees a fully built manager
     * from any thread.
     */
    public volatile ComponentManager lazyComponentManager;
    public final Object componentLock = new Object();
    /**
     * Set before any field is filled, so a second onAttach call skips injection.
     */
    public boolean injected = false;
    public InflaterContextWrapper componentManager;
    /**
     * Holds FragmentGetContextFix's disabled flag; when true, getContext still returns the wrapper
     * after the host context is gone.
     */
    public boolean contextWrapperChecked;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper inflaterContextWrapper = this.componentManager;
        boolean sameContext = true;
        // The wrapper is created once and never replaced, so attaching to a different activity
        // fails this check with an IllegalStateException instead of quietly keeping the old
        // context.
        if (inflaterContextWrapper != null && ComponentManager.unwrapContext(inflaterContextWrapper) != activity) {
            sameContext = false;
        }
        Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFields();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFields();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through the returned inflater get the fragment's wrapper as their
        // context.
        return layoutInflater.cloneInContext(new InflaterContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.lazyComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.lazyComponentManager == null) {
                    this.lazyComponentManager = new ComponentManager(this);
                }
            }
        }
        // The manager is created at most once, and later calls skip the lock entirely.
        return this.lazyComponentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null before attach, or after detach while the fix is enabled; otherwise it
        // builds the wrapper if needed and returns it.
        if (super.getContext() == null && !this.contextWrapperChecked) {
            return null;
        }
        initContext();
        return this.componentManager;
    }

    public final void initContext() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new InflaterContextWrapper(context, this);
            this.contextWrapperChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectFields() {
        if (!this.injected) {
            this.injected = true;
            // The component must implement both AuthPassCodeEntryPoint and ActivityComponent, and
            // this must be an AuthorizationPassCodeFragment, or these casts throw
            // ClassCastException.
            AuthPassCodeEntryPoint authPassCodeEntryPoint = (AuthPassCodeEntryPoint) generatedComponent();
            AuthorizationPassCodeFragment authorizationPassCodeFragment = (AuthorizationPassCodeFragment) this;
            AppComponent appComponent = ((ActivityComponent) authPassCodeEntryPoint).appComponent;
            // Each field is filled from the get() of its provider on the app component.
            authorizationPassCodeFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManager.get();
            authorizationPassCodeFragment.styler = (Styler) appComponent.styler.get();
            authorizationPassCodeFragment.preferenceHelper = (AppPreferences) appComponent.appPreferences.get();
            authorizationPassCodeFragment.premiumManager = (PremiumManager) appComponent.premiumManager.get();
            authorizationPassCodeFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnector.get();
            authorizationPassCodeFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProvider.get();
        }
    }
}
