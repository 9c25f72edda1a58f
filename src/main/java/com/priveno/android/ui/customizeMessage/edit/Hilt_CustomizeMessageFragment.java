/*
 * Injects CustomizeMessageFragment and swaps in a wrapped context once the fragment is attached.
 * Both onAttach overloads share one path: superclass attach, then a one-time
 * InflaterContextWrapper, then inject. inject reads six providers from the AppComponent held by
 * the generated component and assigns BaseFragment fields. generatedComponent builds its
 * ComponentManager lazily and under a lock, so callers on any path get the same manager.
 * getContext, onGetLayoutInflater and the default ViewModel factory all return wrapped or
 * delegated values rather than the superclass ones.
 */
package com.priveno.android.ui.customizeMessage.edit;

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

import messageediting.CustomizeMessageEntryPoint;

public abstract class Hilt_CustomizeMessageFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Null until generatedComponent first runs; volatile so the unlocked read sees a completely
     * constructed manager.
     */
    public volatile ComponentManager componentManager;

    /**
     * Guards only the creation of componentManager.
     */
    public final Object componentLock = new Object();

    /**
     * Guards inject, which can be reached from both onAttach overloads during one attach.
     */
    public boolean injected = false;

    public boolean fragmentContextWrapped;

    /**
     * Built once by initializeComponentContext and then returned by every later getContext call.
     */
    public InflaterContextWrapper componentContext;

    @Override
    public final void onAttach(Activity activity) {
        // Marks the attach call as handled, as the superclass does.
        super.onAttach(activity);
        final InflaterContextWrapper baseContext = componentContext;
        // Re-attaching to a different activity than the one the existing wrapper unwraps to fails
        // checkState; a null wrapper means this is the first attach and always passes.
        Preconditions.checkState(baseContext == null || ComponentManager.unwrapContext(baseContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context baseContext) {
        super.onAttach(baseContext);
        // Ordered after super.E because initializeComponentContext reads super.getContext().
        initializeComponentContext();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone keeps the default inflater's settings while giving inflated views a context
        // wrapper tied to this fragment.
        return defaultInflater.cloneInContext(new InflaterContextWrapper(defaultInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The second null test matters because another thread may have created the
                    // manager while this one waited for the lock.
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed in as the fallback argument to
        // ViewModelFactories.getFragmentFactory.
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            // Recorded together with the wrapper, so the flag is false whenever componentContext
            // is still null.
            fragmentContextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns the wrapper even after super.getContext() turns null, as long as fragmentContextWrapped
        // was recorded true.
        if (super.getContext() == null && !fragmentContextWrapped) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void inject() {
        if (!injected) {
            // Flipped first, before the lookups, so nested or repeated calls cannot start a second
            // injection.
            injected = true;
            CustomizeMessageEntryPoint entryPoint = (CustomizeMessageEntryPoint) generatedComponent();
            BaseFragment fragment = (CustomizeMessageFragment) this;
            // The entry point is cast to ActivityComponent only to read appComponent, the source
            // of all six providers.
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
