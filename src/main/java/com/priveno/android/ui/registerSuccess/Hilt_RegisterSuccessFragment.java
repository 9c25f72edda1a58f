/*
 * Base class for RegisterSuccessFragment that, on attach, wraps the host context in an
 * InflaterContextWrapper and fills six BaseFragment fields from the app component. Both onAttach
 * overloads call initContext and then injectFields, and injectFields depends on
 * generatedComponent, which creates the ComponentManager lazily with double-checked locking.
 * getContext, onGetLayoutInflater and the default view model factory all route through this
 * wrapper or through ViewModelFactories, not the plain fragment defaults. The injected flag and
 * the first wrapper persist for the life of the instance.
 */
package com.priveno.android.ui.registerSuccess;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;
import androidx.lifecycle.ViewModelProvider;



import app.analytics.event.AnalyticsManager;


import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;
import com.pelreno.Styler;

import app.di.ActivityComponent;
import app.di.AppComponent;

import registersuccess.RegisterSuccessFragmentInjector;

import app.storage.AppPreferences;

public abstract class Hilt_RegisterSuccessFragment extends BaseFragment implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;

    /**
     * Guards only the creation of componentManager; reads after creation take no lock.
     */
    public final java.lang.Object componentManagerLock = new java.lang.Object();

    /**
     * Both onAttach overloads call injectFields, so this flag keeps the provider lookups to one
     * pass.
     */
    public boolean injected = false;

    public Hilt_RegisterSuccessFragment() {
        super();
    }

    @java.lang.Override
    public final void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // A local copy taken before initContext, so the state check sees only a previous attach's
        // wrapper; it is null the first time.
        InflaterContextWrapper componentContext = this.componentContext;
        // The fragment must not be re-attached to a different activity.
        Preconditions.checkState((componentContext == null || ComponentManager.unwrapContext(componentContext) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectFields();
    }

    @java.lang.Override
    public final void onAttach(android.content.Context context) {
        super.onAttach(context);
        initContext();
        injectFields();
    }

    @java.lang.Override
    public final android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
        android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper around the parent inflater, so views inflated here
        // do not get the bare host context.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    public final void initContext() {
        if ((componentContext == null)) {
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            // Read from the host context once, together with building the wrapper, and not
            // refreshed later.
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @java.lang.Override
    public final android.content.Context getContext() {
        // Returns null only when there is no host and the flag is unset; otherwise it builds the
        // wrapper if needed and returns it.
        if (((super.getContext() == null) && (!disableGetContext))) {
            return null;
        } else {
            initContext();
            return componentContext;
        }
    }

    @java.lang.Override
    public final java.lang.Object generatedComponent() {
        if (componentManager == null) {
            // The second null check inside the lock keeps two threads that both saw null from
            // creating two managers.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    // Fills the fragment's dependencies from the singleton component, only once.
    public final void injectFields() {
        if (!injected) {
            // Set before the lookups, so a failing provider is not retried on a later attach.
            injected = true;
            RegisterSuccessFragmentInjector entryPoint = (RegisterSuccessFragmentInjector) generatedComponent();
            BaseFragment fragment = (com.priveno.android.ui.registerSuccess.RegisterSuccessFragment) this;
            AppComponent singletonComponent = ((ActivityComponent) entryPoint).appComponent;
            fragment.analyticsManager = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) singletonComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) singletonComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) singletonComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) singletonComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) singletonComponent.beaconStateProviderProvider.get();
        }
    }

    @java.lang.Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public InflaterContextWrapper componentContext;

    public boolean disableGetContext;
}
