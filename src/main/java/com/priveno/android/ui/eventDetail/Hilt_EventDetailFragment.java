/*
 * Supplies EventDetailFragment with its dependencies and a wrapper context once it attaches. Both
 * onAttach overloads hand off to the superclass first, then create the InflaterContextWrapper if
 * it does not exist yet, then call inject. inject fills seven fields, the six shared BaseFragment
 * fields plus inappropriateManager, from providers on the AppComponent behind the generated
 * component. generatedComponent creates its ComponentManager lazily under componentLock, and
 * getContext and onGetLayoutInflater hand out wrapper contexts rather than plain ones.
 */
package com.priveno.android.ui.eventDetail;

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
import com.priveno.android.utils.inappropriate.InappropriateManager;
import com.priveno.android.utils.premium.PremiumManager;


import app.di.ActivityComponent;
import app.di.AppComponent;

import eventdetail.EventDetailEntryPoint;

public abstract class Hilt_EventDetailFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Written once inside the lock; volatile so readers outside the lock see it only when fully
     * constructed.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Makes inject idempotent: the first call does the lookups, and any later call returns at
     * once.
     */
    public boolean injected = false;

    /**
     * Mirrors the FragmentGetContextFix result captured when componentContext was built.
     */
    public boolean fragmentContextWrapped;

    public InflaterContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        // Marks the attach call as handled, as the superclass does.
        super.onAttach(activity);
        final InflaterContextWrapper baseContext = componentContext;
        // When a wrapper already exists, it must unwrap to this activity, or checkState throws
        // with the message shown; the first attach skips the check.
        Preconditions.checkState(baseContext == null || ComponentManager.unwrapContext(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context baseContext) {
        super.onAttach(baseContext);
        // Placed after super.onAttach since initializeComponentContext reads super.getContext().
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Layouts inflated for this fragment get a context wrapper that refers to this fragment.
        return defaultInflater.cloneInContext(new InflaterContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation: one thread builds the manager, and the rest reuse it without
        // locking afterward.
        if (componentManager == null) {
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
        // Passes the superclass factory into ViewModelFactories rather than returning it directly.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Runs only for the first caller, so later changes to super.getContext() do not
            // replace this wrapper.
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            fragmentContextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // While fragmentContextWrapped is true, the wrapper is returned even with super.getContext() null.
        if (super.getContext() == null && !fragmentContextWrapped) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void inject() {
        if (!injected) {
            // Marked done before any provider is read, so repeated attach calls skip injection.
            injected = true;
            EventDetailEntryPoint entryPoint = (EventDetailEntryPoint) generatedComponent();
            EventDetailFragment fragment = (EventDetailFragment) this;
            // The generated component is cast to ActivityComponent to get appComponent; all seven
            // providers come from it.
            AppComponent appComponent = ((ActivityComponent) entryPoint).appComponent;
            fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) appComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
            // The seventh assignment, beyond the six made for every other fragment here, comes
            // from inappropriateContentManagerProvider.
            fragment.inappropriateManager = (InappropriateManager) appComponent.inappropriateContentManagerProvider.get();
        }
    }
}
