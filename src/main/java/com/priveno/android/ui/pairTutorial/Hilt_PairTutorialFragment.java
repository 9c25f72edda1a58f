/*
 * Base fragment that wires Hilt dependency injection into PairTutorialFragment through a shared
 * ComponentManager. When attached it first builds an InflaterContextWrapper around the base
 * context, then injects four singleton providers into the subclass fields, and inject runs at most
 * once per instance. Layout inflaters and getContext are routed through that wrapper so inflated
 * views see the component-aware context. The default view model factory is obtained from
 * ViewModelFactories, which is given the inherited factory to wrap.
 */
package com.priveno.android.ui.pairTutorial;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;


import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ui.BaseFragment;



import app.di.ActivityComponent;
import app.di.AppComponent;
import app.storage.AppPreferences;
import com.pelreno.Styler;
import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;


import pairtutorial.PairTutorialFragmentInjector;

public abstract class Hilt_PairTutorialFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Created lazily by generatedComponent; volatile so another thread never sees a partly built
     * manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before any field is filled, so a repeated or reentrant attach skips injection.
     */
    public boolean injected = false;
    public InflaterContextWrapper componentContext;
    /**
     * Set from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper even after the base context is gone.
     */
    public boolean componentContextInjected;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The base inflater is cloned onto a wrapper so views inflated by this fragment resolve
        // the wrapped context.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field is read first and the lock is taken only
        // while it is still null, so at most one ComponentManager is ever created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    @Override
    public final Context getContext() {
        // Returns null only while the base context is null and the flag is false; otherwise the
        // wrapper is built if needed and returned.
        if (super.getContext() == null && !componentContextInjected) {
            return null;
        } else {
            initComponentContext();
            return componentContext;
        }
    }

    public final void initComponentContext() {
        // The wrapper is built once; a later attach keeps the first one, which onAttach(Activity)
        // compares against the new activity.
        if (componentContext == null) {
            componentContext = new InflaterContextWrapper(super.getContext(), this);
            componentContextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Fills the injected fields from the singleton component, only once.
    public final void inject() {
        if (!injected) {
            injected = true;
            // The component is cast twice, to the fragment's injector type and to
            // ActivityComponent, whose appComponent holds the singleton providers read below.
            PairTutorialFragmentInjector generatedComponent = (PairTutorialFragmentInjector) generatedComponent();
            BaseFragment baseFragment = this;
            ActivityComponent component = (ActivityComponent) generatedComponent;
            PairTutorialFragment PairTutorialFragment = (PairTutorialFragment) baseFragment;
            AppComponent singletonComponentImpl = component.appComponent;
            PairTutorialFragment.deviceConnector = (DeviceConnector) singletonComponentImpl.deviceConnectorProvider.get();
            PairTutorialFragment.styler = (Styler) singletonComponentImpl.stylerProvider.get();
            PairTutorialFragment.beaconStateProvider = (BeaconStateProvider) singletonComponentImpl.beaconStateProviderProvider.get();
            PairTutorialFragment.preferenceHelper = (AppPreferences) singletonComponentImpl.appPreferencesProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper activityContext = componentContext;
        // Fails if a second attach brings a different activity, since the wrapper and injected
        // fields belong to the first one.
        Preconditions.checkState(activityContext == null || ComponentManager.unwrapContext(activityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs first so super.getContext is non-null when the wrapper is built;
        // unlike the Activity overload, no context check is made.
        super.onAttach(context);
        initComponentContext();
        inject();
    }
}
