package com.priveno.android.ui.eventDetail;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;

import hiltcomponents.GeneratedComponentManager;

import navigation.EventDetailNavigator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.V_2;

import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import com.pelreno.Styler;
import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.inappropriate.InappropriateManager;
import com.priveno.android.utils.premium.PremiumManager;

import checks.Preconditions;
import countries.CountryMap;

import app.di.ActivityComponent;
import app.di.AppComponent;

import eventdetail.EventDetailEntryPoint;

/**
 * Injection base for EventDetailFragment. inject casts this to that class, so only that subclass
 * can be injected.
 */
public abstract class Hilt_EventDetailFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Volatile so the unlocked check in generatedComponent never sees a partly built manager.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * inject runs from both D and E, and this flag makes the second call do nothing.
     */
    public boolean injected = false;

    public boolean fragmentContextWrapped;

    public InflaterContextWrapper componentContext;

    @Override
    public final void D(Activity activity) {
        // Marks the attach call as handled, as the superclass does.
        W = true;
        final InflaterContextWrapper baseContext = componentContext;
        // Fails only when a wrapper already exists and unwraps to a different activity. The first
        // attach always passes.
        Preconditions.checkState(baseContext == null || ComponentManager.unwrapContext(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void E(Context baseContext) {
        super.E(baseContext);
        // Placed after super.E since initializeComponentContext reads super.o().
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater K(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.K(savedInstanceState);
        return defaultInflater.cloneInContext(new InflaterContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // Keeps it to at most one ComponentManager per fragment, even with concurrent first
            // calls.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final V_2 c() {
        return CountryMap.createViewModelFactory(this, super.c());
    }

    public final void initializeComponentContext() {
        // The first call wins. Later base contexts do not replace the wrapper or the flag.
        if (componentContext == null) {
            componentContext = new InflaterContextWrapper(super.o(), this);
            fragmentContextWrapped = EventDetailNavigator.isActivityContext(super.o());
        }
    }

    @Override
    public final Context o() {
        // While fragmentContextWrapped is true, the wrapper is returned even with super.o() null.
        if (super.o() == null && !fragmentContextWrapped) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void inject() {
        if (!injected) {
            // Set before the lookups, so a failed provider is not tried again.
            injected = true;
            EventDetailEntryPoint entryPoint = (EventDetailEntryPoint) generatedComponent();
            EventDetailFragment fragment = (EventDetailFragment) this;
            AppComponent appComponent = ((ActivityComponent) entryPoint).appComponent;
            fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) appComponent.stylerProvider.get();
            fragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
            fragment.inappropriateManager = (InappropriateManager) appComponent.inappropriateManagerProvider.get();
        }
    }
}
