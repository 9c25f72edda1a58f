/*
 * Attaches a dependency component to this fragment and injects six application-level services into
 * the concrete subclass. Both onAttach overloads run initializeComponentContext and then
 * injectIfNecessary. The first wraps the host context once. The second, at most once, gets the
 * component through the lazily created ComponentManager and reads each provider. getContext and
 * onGetLayoutInflater expose the wrapped context. getDefaultViewModelProviderFactory routes
 * view-model creation through ViewModelFactories.
 */
package com.priveno.android.ui.authorization.phoneNumber;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;

import app.authorization.phonenumber.AuthPhoneNumberEntryPoint;




import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ui.BaseFragment;

import app.di.ActivityComponent;
import app.di.AppComponent;


import app.analytics.event.AnalyticsManager;
import com.pelreno.Styler;
import app.storage.AppPreferences;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ble.BeaconStateProvider;

public abstract class Hilt_AuthorizationPhoneNumberFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Created on the first initializeComponentContext call and never replaced, so later attaches
     * keep the first host context.
     */
    public InflaterContextWrapper componentContext;
    /**
     * Set from the Hilt flag check; decides whether getContext returns null when the base fragment
     * has no context.
     */
    public boolean hiltContextEnabled;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Flipped to true before injection starts, so repeated attach calls never inject twice.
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
            // The component object has to implement this entry point and ActivityComponent at
            // once; if it does not, one of these casts throws ClassCastException.
            AuthPhoneNumberEntryPoint component = ((AuthPhoneNumberEntryPoint) this.generatedComponent());
            AuthorizationPhoneNumberFragment fragment = ((AuthorizationPhoneNumberFragment) this);
            AppComponent appComponent = ((ActivityComponent) component).appComponent;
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
        // When a wrapper already exists, the activity it wraps must be the one passed here;
        // otherwise checkState throws IllegalStateException.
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
        // The clone's context is a wrapper built from the base inflater and this fragment, so
        // views inflated through it get that wrapper as their context.
        return baseInflater.cloneInContext(new InflaterContextWrapper(baseInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The first check skips locking after creation; the second, under the lock, keeps
        // concurrent first calls from building two managers.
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
        // Returns null only when the base context is null and the flag is false; otherwise it
        // ensures the wrapper exists and returns it.
        if (super.getContext() == null && !hiltContextEnabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
}
