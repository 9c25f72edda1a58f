/*
 * Base class for SettingsFragment that gives it a wrapped context and fills its BaseFragment
 * dependencies from the app component. Attaching runs initContext, which builds the
 * InflaterContextWrapper once and records the getContext flag, and then injectFields, which calls
 * generatedComponent to reach the ComponentManager and copies six provider results into fields.
 * The manager is created on first use under componentManagerLock, and injection happens once per
 * instance. Context lookups, inflation and the default view model factory all pass through this
 * class.
 */
package com.priveno.android.ui.settings;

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

import settings.SettingsFragmentInjector;

import app.storage.AppPreferences;

public abstract class Hilt_SettingsFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked read in generatedComponent never sees a partly built manager.
     */
    public volatile ComponentManager componentManager;

    public final java.lang.Object componentManagerLock = new java.lang.Object();

    /**
     * Keeps repeated onAttach calls, from either overload, from injecting twice.
     */
    public boolean injected = false;

    public Hilt_SettingsFragment() {
        super();
    }

    @java.lang.Override
    public final void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // Read before initContext, so the state check compares the activity against a wrapper from
        // an earlier attach; on the first attach it is null and passes.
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
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    public final void initContext() {
        // Built at most once, so a later attach keeps the first wrapper; this is why
        // onAttach(Activity) rejects a different activity.
        if ((componentContext == null)) {
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @java.lang.Override
    public final android.content.Context getContext() {
        // Example: when detached, this returns null if disableGetContext is false and the old
        // wrapper if it is true.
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
            // The lock is taken only while the manager is still null; the inner test decides which
            // thread creates it.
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
            // The flag is set before the provider calls, so an exception here is not retried on
            // re-attach.
            injected = true;
            SettingsFragmentInjector entryPoint = (SettingsFragmentInjector) generatedComponent();
            BaseFragment fragment = (com.priveno.android.ui.settings.SettingsFragment) this;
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
        // The AndroidX default factory is passed to ViewModelFactories together with this
        // fragment.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public InflaterContextWrapper componentContext;

    public boolean disableGetContext;
}
