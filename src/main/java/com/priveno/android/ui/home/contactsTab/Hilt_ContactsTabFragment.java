/*
 * Injects ContactsTabFragment's fields from the application component when the fragment attaches,
 * and gives it a wrapped context. Each onAttach overload first ensures an InflaterContextWrapper
 * exists, then runs one-time injection through the AppComponent reached from generatedComponent().
 * That component's ComponentManager is built lazily under componentManagerLock. getContext,
 * onGetLayoutInflater and getDefaultViewModelProviderFactory all hand out objects built around
 * this fragment.
 */
package com.priveno.android.ui.home.contactsTab;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;
import androidx.lifecycle.ViewModelProvider;


import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;


import app.analytics.event.AnalyticsManager;
import app.contacts4.ContactsTabFragmentInjector;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.storage.AppPreferences;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;

import com.pelreno.Styler;

public abstract class Hilt_ContactsTabFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Created on the first call to initializeComponentContext, whether from an attach or an early
     * getContext, and reused afterwards.
     */
    public InflaterContextWrapper componentContext;
    public boolean getContextFixDisabled;
    /**
     * volatile so the unlocked null check in generatedComponent sees a fully constructed manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards injectIfNecessary and is flipped before any provider is read.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper componentContext = this.componentContext;
        // This fails only when a wrapper already exists and ComponentManager.c of it is not this activity,
        // which means a second attach with another activity.
        Preconditions.checkState(componentContext == null || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Both overloads end the same way, and the guards in these two calls make a repeat within
        // one attach do nothing.
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // A new wrapper is made on every call, unlike componentContext, which is built once.
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This fragment and the superclass's default factory are passed to getFragmentFactory, and
        // its result is what callers receive as the default.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only when the superclass has no context and the flag is false. If the flag
        // is true, a wrapper is returned even with no host context.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Uses super.getContext rather than this.getContext, because the override would call
            // back into this method and recurse.
            Context context = super.getContext();
            componentContext = new InflaterContextWrapper(context, this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ContactsTabFragment contactsTabFragment = (ContactsTabFragment) this;
            // generatedComponent() is cast to ContactsTabFragmentInjector and then to
            // ActivityComponent, so a component of another type fails here with
            // ClassCastException.
            AppComponent appComponent = ((ActivityComponent) ((ContactsTabFragmentInjector) generatedComponent())).appComponent;
            contactsTabFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            contactsTabFragment.styler = (Styler) appComponent.stylerProvider.get();
            contactsTabFragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            contactsTabFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            contactsTabFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            contactsTabFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
