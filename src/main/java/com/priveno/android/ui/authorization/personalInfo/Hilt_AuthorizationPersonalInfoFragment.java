/*
 * Attaches a dependency component to this fragment and fills its service fields from the
 * application component. On attach, initializeComponentContext wraps the host context once.
 * injectIfNecessary then asks generatedComponent for the component, which a lazily built
 * ComponentManager supplies, and copies six provider results into the concrete subclass.
 * Afterwards getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory hand out the
 * wrapped context, a wrapped inflater and a factory from ViewModelFactories.
 */
package com.priveno.android.ui.authorization.personalInfo;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;




import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ui.BaseFragment;

import app.di.ActivityComponent;
import app.di.AppComponent;

import personalinfo.AuthPersonalInfoEntryPoint;


import app.analytics.event.AnalyticsManager;
import com.pelreno.Styler;
import app.storage.AppPreferences;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;

public abstract class Hilt_AuthorizationPersonalInfoFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built once, by the first initializeComponentContext call, and kept for the fragment's life;
     * getContext returns it in place of the host context.
     */
    public InflaterContextWrapper componentContext;
    /**
     * Result of the Hilt flag check on the base context; when false, getContext returns null
     * whenever the fragment has no host context.
     */
    public boolean hiltContextEnabled;
    /**
     * Volatile, so a thread that sees it non-null outside the lock in generatedComponent also sees
     * a fully built manager.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before any provider is read, so every later attach call skips injection.
     */
    public boolean injected = false;

    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context unwrapped = super.getContext();
            componentContext = new InflaterContextWrapper(unwrapped, this);
            hiltContextEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectIfNecessary() {
        if (!injected) {
            injected = true;
            AuthPersonalInfoEntryPoint component = ((AuthPersonalInfoEntryPoint) this.generatedComponent());
            AuthorizationPersonalInfoFragment fragment = ((AuthorizationPersonalInfoFragment) this);
            AppComponent appComponent = ((ActivityComponent) component).appComponent;
            // Each field takes what its provider returns at this moment; later attaches do not
            // refresh it.
            fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            fragment.styler = (Styler) appComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper cw = componentContext;
        // An existing wrapper must wrap this same activity; attaching to a different activity
        // throws IllegalStateException rather than reusing a wrapper bound to the old one.
        Preconditions.checkState(cw == null || ComponentManager.unwrapContext(cw) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(new InflaterContextWrapper(baseInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked read avoids synchronizing once the manager exists,
        // and the locked read stops two threads from each creating one.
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
        // Example: after detach, super.getContext() is null; with the flag false this returns
        // null, and with it true it returns the wrapper kept from the earlier attach.
        if (super.getContext() == null && !hiltContextEnabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
}
