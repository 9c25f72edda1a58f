/*
 * Attaches a dependency component to this fragment and fills its service fields from the
 * application component. Attach runs initializeComponentContext before injectIfNecessary. The
 * wrapper must exist first, and injection reads the component through generatedComponent, whose
 * ComponentManager is created on first use under componentManagerLock. After attach, getContext
 * returns the wrapper, onGetLayoutInflater wraps the inflater in the same kind of wrapper, and
 * getDefaultViewModelProviderFactory hands view-model creation to ViewModelFactories.
 */
package com.priveno.android.ui.authorization.smsCode;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;

import smscode.AuthSmsCodeEntryPoint;




import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ui.BaseFragment;

import app.di.ActivityComponent;
import app.di.AppComponent;


import app.analytics.event.AnalyticsManager;
import com.pelreno.Styler;
import app.storage.AppPreferences;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;

public abstract class Hilt_AuthorizationSmsCodeFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Lazily created from the host context and kept afterwards; getContext returns it in place of
     * that context.
     */
    public InflaterContextWrapper componentContext;
    /**
     * Holds the Hilt flag read from the base context; false makes getContext return null while no
     * host context exists.
     */
    public boolean hiltContextEnabled;
    /**
     * Volatile so the unlocked null check in generatedComponent never observes a partly
     * constructed manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards injection: it is set before the providers are read, so injection runs once per
     * fragment instance.
     */
    public boolean injected = false;

    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context unwrapped = super.getContext();
            componentContext = new InflaterContextWrapper(unwrapped, this);
            hiltContextEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            // The same object is cast to this entry point and then to ActivityComponent; a
            // component lacking either type throws ClassCastException here.
            AuthSmsCodeEntryPoint component = ((AuthSmsCodeEntryPoint) this.generatedComponent());
            AuthorizationSmsCodeFragment fragment = ((AuthorizationSmsCodeFragment) this);
            AppComponent appComponent = ((ActivityComponent) component).appComponent;
            // Providers are read once and the values stay in the fields for the fragment's
            // lifetime.
            fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) appComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper cw = componentContext;
        // Rejects reattaching to another activity: an existing wrapper must unwrap to the activity
        // passed in, or IllegalStateException is thrown.
        Preconditions.checkState(cw == null || ComponentManager.unwrapContext(cw) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(new InflaterContextWrapper(baseInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking creates exactly one ComponentManager even if several threads call
        // this first.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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
        // Example: before attach, super.getContext() is null, so a false flag yields null; a true
        // flag builds the wrapper from the null base context and returns it.
        if (super.getContext() == null && !hiltContextEnabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
}
