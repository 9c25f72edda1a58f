/*
 * Base class for RegisterLocationFragment that injects the dependencies it shares with
 * BaseFragment and routes its context through an InflaterContextWrapper. When the fragment is
 * attached, initContext builds the wrapper and reads the getContext flag, and then injectFields
 * pulls the component from generatedComponent. The component manager is created lazily under a
 * lock, while injection runs at most once per instance, guarded by the injected flag. The default
 * view model factory is handed to ViewModelFactories together with this fragment.
 */
package com.priveno.android.ui.registerLocation;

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

import registerlocation.RegisterLocationFragmentInjector;

import app.storage.AppPreferences;

public abstract class Hilt_RegisterLocationFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked creation in generatedComponent publishes a fully constructed
     * manager to threads that skip the lock.
     */
    public volatile ComponentManager componentManager;

    public final java.lang.Object componentManagerLock = new java.lang.Object();

    public boolean injected = false;

    public Hilt_RegisterLocationFragment() {
        super();
    }

    @java.lang.Override
    public final void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // Captured before initContext, so the check only compares against a wrapper from an
        // earlier attach; on the first attach it is null.
        InflaterContextWrapper componentContext = this.componentContext;
        // The fragment must not be re-attached to a different activity.
        Preconditions.checkState((componentContext == null || ComponentManager.unwrapContext(componentContext) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // This must run before injectFields so the wrapper and flag are ready when dependencies
        // are set.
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
        // Views inflated for this fragment get a wrapper around the parent inflater instead of the
        // plain host context.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    public final void initContext() {
        // Later calls keep the first wrapper and flag, even after detach and re-attach.
        if ((componentContext == null)) {
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @java.lang.Override
    public final android.content.Context getContext() {
        // Example: after detach, super.getContext() is null, so this returns null when
        // disableGetContext is false, or the old wrapper when it is true.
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
            // The flag is set first, so a provider that throws leaves the fragment marked as
            // injected.
            injected = true;
            // Both casts throw ClassCastException if the component does not implement the injector
            // interface or ActivityComponent.
            RegisterLocationFragmentInjector entryPoint = (RegisterLocationFragmentInjector) generatedComponent();
            BaseFragment fragment = (com.priveno.android.ui.registerLocation.RegisterLocationFragment) this;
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
