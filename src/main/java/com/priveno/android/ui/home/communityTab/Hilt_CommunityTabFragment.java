/*
 * Sets up CommunityTabFragment for dependency injection when it attaches to a host. Both onAttach
 * overloads build one InflaterContextWrapper around the host context. They then fill the
 * subclass's fields from providers on the AppComponent reached through generatedComponent(), whose
 * ComponentManager is created on first use. getContext and onGetLayoutInflater return wrappers
 * tied to this fragment rather than the bare host context, and the default ViewModel factory is
 * routed through ViewModelFactories. The null check on componentContext and the injected flag keep
 * both setup steps to one run per instance.
 */
package com.priveno.android.ui.home.communityTab;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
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
import app.community.CommunityTabFragmentInjector;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.storage.AppPreferences;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.inappropriate.InappropriateManager;
import com.priveno.android.utils.premium.PremiumManager;

import com.pelreno.Styler;

public abstract class Hilt_CommunityTabFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built once by initializeComponentContext and never reset in this class, so it keeps the
     * first context it captured for the instance's lifetime.
     */
    public InflaterContextWrapper componentContext;
    /**
     * Read from FragmentGetContextFix when componentContext is built. While it is false,
     * getContext returns null whenever the superclass has no context.
     */
    public boolean getContextFixDisabled;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set at the start of injectIfNecessary, so later attaches never repeat injection.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper componentContext = this.componentContext;
        // The check passes when no wrapper exists yet or when ComponentManager.c of the wrapper is this
        // activity, so it fails on a reattach to a different activity.
        Preconditions.checkState(componentContext == null || ComponentManager.unwrapContext(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This overload has no reattach check. The null guard in initializeComponentContext and
        // the injected flag turn a second pass during the same attach into a no-op.
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        // componentManager is volatile so this unlocked read sees a fully built ComponentManager. The second
        // check under the lock keeps two threads that both saw null from each building one.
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
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Example: before any attach, super.getContext() is null and getContextFixDisabled is
        // still false, so this returns null without building a wrapper.
        if (super.getContext() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Must read the superclass context, because this class's getContext calls
            // initializeComponentContext and would recurse while componentContext is still null.
            Context context = super.getContext();
            componentContext = new InflaterContextWrapper(context, this);
            getContextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            // This cast holds only when the runtime class is CommunityTabFragment or a subclass of
            // it.
            CommunityTabFragment communityTabFragment = (CommunityTabFragment) this;
            AppComponent appComponent = ((ActivityComponent) ((CommunityTabFragmentInjector) generatedComponent())).appComponent;
            communityTabFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            communityTabFragment.styler = (Styler) appComponent.stylerProvider.get();
            communityTabFragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            communityTabFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            communityTabFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            communityTabFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
            // Unlike the other tab fragments' base classes, this one also receives an
            // InappropriateManager.
            communityTabFragment.inappropriateManager =
                    (InappropriateManager) appComponent.inappropriateContentManagerProvider.get();
        }
    }
}
