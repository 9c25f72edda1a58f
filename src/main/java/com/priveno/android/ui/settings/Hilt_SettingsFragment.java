package com.priveno.android.ui.settings;

import Rc.f_2;
import Rc.j_2;

import a.a_2;

import app.analytics.event.AnalyticsManager;

import androidx.lifecycle.V_2;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;
import com.pelreno.Styler;

import di.FragmentComponentImpl;
import di.SingletonComponentImpl;

import settings.SettingsFragmentInjector;

import app.storage.AppPreferences;

/**
 * Base for SettingsFragment that fills its dependencies when it is attached. The cast in
 * injectFields makes any other subclass throw a ClassCastException there.
 */
public abstract class Hilt_SettingsFragment extends BaseFragment implements Tc.b_2 {
    public volatile f_2 componentManager;

    public final java.lang.Object componentManagerLock = new java.lang.Object();

    public boolean injected = false;

    public Hilt_SettingsFragment() {
        super();
    }

    @java.lang.Override
    public final void D(android.app.Activity activity) {
        this.W = true;
        j_2 componentContext = this.componentContext;
        // The fragment must not be re-attached to a different activity.
        S8.b_2.k((componentContext == null || f_2.c(componentContext) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The context is set up before injection. Both attach overloads call this pair, and the
        // null check and injected flag keep the repeat harmless.
        initContext();
        injectFields();
    }

    @java.lang.Override
    public final void E(android.content.Context context) {
        super.E(context);
        initContext();
        injectFields();
    }

    @java.lang.Override
    public final android.view.LayoutInflater K(android.os.Bundle savedInstanceState) {
        android.view.LayoutInflater inflater = super.K(savedInstanceState);
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    public final void initContext() {
        // Runs once. The context and disableGetContext are set together and not changed here
        // afterwards.
        if ((componentContext == null)) {
            componentContext = new j_2(super.o(), this);
            disableGetContext = a_2.u(super.o());
        }
    }

    @java.lang.Override
    public final android.content.Context o() {
        // Null only while the superclass has no context and disableGetContext is false.
        if (((super.o() == null) && (!disableGetContext))) {
            return null;
        } else {
            initContext();
            return componentContext;
        }
    }

    @java.lang.Override
    public final java.lang.Object b() {
        // Double-checked locking. Volatile makes the manager visible across threads, and the lock
        // prevents two managers from being created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.b();
    }

    // Fills the fragment's dependencies from the singleton component, only once.
    public final void injectFields() {
        if (!injected) {
            // Set before the lookup, so an exception while injecting leaves the fragment marked
            // and it is not retried.
            injected = true;
            SettingsFragmentInjector entryPoint = (SettingsFragmentInjector) b();
            BaseFragment fragment = (com.priveno.android.ui.settings.SettingsFragment) this;
            SingletonComponentImpl singletonComponent = ((FragmentComponentImpl) entryPoint).singletonComponent;
            fragment.analyticsManager = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
            fragment.safeAreas = (Styler) singletonComponent.stylerProvider.get();
            fragment.preferenceHelper = (AppPreferences) singletonComponent.appPreferencesProvider.get();
            fragment.premiumManager = (PremiumManager) singletonComponent.premiumManagerProvider.get();
            fragment.deviceConnector = (DeviceConnector) singletonComponent.deviceConnectorProvider.get();
            fragment.beaconStateProvider = (BeaconStateProvider) singletonComponent.beaconStateProviderProvider.get();
        }
    }

    @java.lang.Override
    public final V_2 c() {
        return L5.f_2.w(this, super.c());
    }

    public j_2 componentContext;

    public boolean disableGetContext;
}
