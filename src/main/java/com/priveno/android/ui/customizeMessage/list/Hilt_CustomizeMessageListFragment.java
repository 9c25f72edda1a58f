/*
 * Wires CustomizeMessageListFragment to its dependencies and wraps its context on attach. Each
 * onAttach overload calls the superclass, then initializeComponentContext, which builds the
 * InflaterContextWrapper only once, then inject. inject runs once per instance and copies six
 * provider results from the AppComponent into BaseFragment fields. The component is reached
 * through a ComponentManager that generatedComponent creates on first use behind double-checked
 * locking. getContext and onGetLayoutInflater return wrapper-based contexts, and the ViewModel
 * factory is obtained from ViewModelFactories with the superclass factory passed along.
 */
package com.priveno.android.ui.customizeMessage.list;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;



import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;


import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import com.pelreno.Styler;
import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;


import app.di.ActivityComponent;
import app.di.AppComponent;

import messagelist.CustomizeMessageListEntryPoint;

public abstract class Hilt_CustomizeMessageListFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Published once through this volatile field so that the lock-free check in generatedComponent
     * is sound.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Once true it never resets, so each instance is injected a single time across both onAttach
     * overloads.
     */
    public boolean injected = false;

    /**
     * Only initializeComponentContext writes this, so it is false while componentContext is null.
     */
    public boolean fragmentContextWrapped;

    public InflaterContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        // Marks the attach call as handled, as the superclass does.
        super.onAttach(activity);
        final InflaterContextWrapper baseContext = componentContext;
        // Detects reuse of this fragment with another activity: the existing wrapper must unwrap
        // to the activity now being attached, or checkState fails.
        Preconditions.checkState(baseContext == null || ComponentManager.unwrapContext(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context baseContext) {
        super.onAttach(baseContext);
        // super.E must run first, as initializeComponentContext reads super.getContext().
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the superclass inflater together with this fragment, so layouts inflated here
        // receive a wrapper context.
        return defaultInflater.cloneInContext(new InflaterContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The lock is taken only while the manager is missing, and the inner check lets just one
        // thread create it.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        // Each call asks the same manager again rather than caching the component here.
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to ViewModelFactories together with this fragment.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Reached once per instance. The wrapper keeps whatever super.getContext() returned at that
            // moment.
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            // Computed in the same pass as the wrapper, from the same super.getContext() value.
            fragmentContextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Null is returned only if super.getContext() is null and no activity context was recorded.
        if (super.getContext() == null && !fragmentContextWrapped) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void inject() {
        if (!injected) {
            // Set ahead of the lookups so a second entry skips the whole block.
            injected = true;
            CustomizeMessageListEntryPoint entryPoint = (CustomizeMessageListEntryPoint) generatedComponent();
            BaseFragment fragment = (CustomizeMessageListFragment) this;
            // appComponent is read from the generated component once it has been cast to
            // ActivityComponent; it supplies the six providers used below.
            AppComponent appComponent = ((ActivityComponent) entryPoint).appComponent;
            fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) appComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
