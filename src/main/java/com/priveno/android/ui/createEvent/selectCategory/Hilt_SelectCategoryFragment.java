/*
 * Gives SelectCategoryFragment its dependencies and a wrapped context when it attaches. Either
 * onAttach overload first lets the superclass attach, then builds one InflaterContextWrapper
 * around the superclass context and runs inject. inject fills six BaseFragment fields from the
 * AppComponent reached through the generated component. That component comes from a
 * ComponentManager created lazily under componentLock, so it does not matter which attach path
 * runs first. getContext and onGetLayoutInflater hand out wrapper contexts rather than the plain
 * ones, and the default ViewModel factory is routed through ViewModelFactories.
 */
package com.priveno.android.ui.createEvent.selectCategory;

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

import categoryselection.SelectCategoryEntryPoint;

public abstract class Hilt_SelectCategoryFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Created at most once, by generatedComponent; volatile so a thread that skips the lock still
     * sees a fully built manager.
     */
    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set before any field is filled, so repeated onAttach calls run the provider lookups only
     * once.
     */
    public boolean injected = false;

    /**
     * Holds the FragmentGetContextFix check taken when the wrapper was built, and stays false
     * until then.
     */
    public boolean fragmentContextWrapped;

    public InflaterContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        // Marks the attach call as handled, as the superclass does.
        super.onAttach(activity);
        final InflaterContextWrapper baseContext = componentContext;
        // A second attach passes only if the wrapper already built unwraps to this same activity;
        // otherwise checkState fails with the message shown.
        Preconditions.checkState(baseContext == null || ComponentManager.unwrapContext(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context baseContext) {
        super.onAttach(baseContext);
        // initializeComponentContext reads super.getContext(), so it runs after super.onAttach.
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the returned inflater see a wrapper built from the default
        // inflater and this fragment, not the default inflater's own context.
        return defaultInflater.cloneInContext(new InflaterContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the outer test skips the lock once a manager exists, and the
        // inner test keeps two racing threads from each creating one.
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
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Only the first call gets here, so the wrapper keeps whatever super.getContext()
            // returned at that moment.
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            fragmentContextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Null only while no activity context was recorded. Once the flag is set, the wrapper is
        // returned even if super.getContext() is null.
        if (super.getContext() == null && !fragmentContextWrapped) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void inject() {
        if (!injected) {
            injected = true;
            SelectCategoryEntryPoint entryPoint = (SelectCategoryEntryPoint) generatedComponent();
            BaseFragment fragment = (SelectCategoryFragment) this;
            // The generated component is cast to ActivityComponent to reach its appComponent
            // field, which supplies every provider read below.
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
