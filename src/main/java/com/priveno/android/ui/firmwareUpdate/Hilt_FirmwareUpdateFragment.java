/*
 * Sets up FirmwareUpdateFragment's dependencies and context wrapping at attach time. Each onAttach
 * overload runs the superclass attach, then builds one InflaterContextWrapper, then calls inject.
 * inject reads from the AppComponent of the generated component and fills seven fields: the six
 * BaseFragment fields, plus preferences, which comes from a second call on the same AppPreferences
 * provider. The ComponentManager is created on first use under componentLock, and getContext and
 * onGetLayoutInflater return wrapper contexts instead of the superclass ones.
 */
package com.priveno.android.ui.firmwareUpdate;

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

import firmwareupdate.FirmwareUpdateEntryPoint;

public abstract class Hilt_FirmwareUpdateFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Lazily assigned inside the lock; volatile so the unlocked null check never sees a partly
     * built manager.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Keeps inject to one run, though both onAttach overloads call it.
     */
    public boolean injected = false;

    /**
     * Set only when componentContext is first built, to the FragmentGetContextFix result at that
     * time.
     */
    public boolean fragmentContextWrapped;

    public InflaterContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        // Marks the attach call as handled, as the superclass does.
        super.onAttach(activity);
        final InflaterContextWrapper baseContext = componentContext;
        // Attaching again is allowed only when the existing wrapper unwraps to this same activity;
        // a different activity makes checkState throw.
        Preconditions.checkState(baseContext == null || ComponentManager.unwrapContext(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context baseContext) {
        super.onAttach(baseContext);
        // initializeComponentContext reads super.getContext(), hence it runs after super.onAttach.
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a wrapper built from the default inflater and this fragment, so views
        // inflated for this fragment see it.
        return defaultInflater.cloneInContext(new InflaterContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The outer test avoids locking on every call; the inner test stops a second thread from
        // replacing a manager that is already set.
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
        // ViewModelFactories receives this fragment and the superclass factory and returns the
        // factory used here.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Only the first call builds this; later calls leave the wrapper as created, whatever
            // super.getContext() returns by then.
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            fragmentContextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With the flag true, the wrapper is still returned after super.getContext() becomes null.
        if (super.getContext() == null && !fragmentContextWrapped) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void inject() {
        if (!injected) {
            injected = true;
            FirmwareUpdateEntryPoint entryPoint = (FirmwareUpdateEntryPoint) generatedComponent();
            // The cast to FirmwareUpdateFragment makes the preferences field available, in
            // addition to the shared BaseFragment ones.
            FirmwareUpdateFragment fragment = (FirmwareUpdateFragment) this;
            // appComponent, read from the generated component after a cast to ActivityComponent,
            // supplies all seven providers below.
            AppComponent appComponent = ((ActivityComponent) entryPoint).appComponent;
            fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) appComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
            // A separate get() call on the provider that also filled preferenceHelper above.
            fragment.preferences = (AppPreferences) appComponent.appPreferencesProvider.get();
        }
    }
}
