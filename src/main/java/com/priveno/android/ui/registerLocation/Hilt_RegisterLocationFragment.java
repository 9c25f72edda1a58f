package com.priveno.android.ui.registerLocation;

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

import registerlocation.RegisterLocationFragmentInjector;

import app.storage.AppPreferences;

/**
 * Base for RegisterLocationFragment that fills its dependencies when it is attached. Only that
 * subclass can pass the cast in injectFields; any other one throws a ClassCastException.
 */
public abstract class Hilt_RegisterLocationFragment extends BaseFragment implements Tc.b_2 {
    public volatile f_2 componentManager;

    public final java.lang.Object componentManagerLock = new java.lang.Object();

    public boolean injected = false;

    public Hilt_RegisterLocationFragment() {
        super();
    }

    @java.lang.Override
    public final void D(android.app.Activity activity) {
        this.W = true;
        j_2 componentContext = this.componentContext;
        // The fragment must not be re-attached to a different activity.
        S8.b_2.k((componentContext == null || f_2.c(componentContext) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The context must exist before injection runs. Both attach overloads make these two
        // calls, and the null check and the injected flag turn the repeat into a no-op.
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
        // Runs only on the first call. Both fields are set together and stay fixed afterwards.
        if ((componentContext == null)) {
            componentContext = new j_2(super.o(), this);
            disableGetContext = a_2.u(super.o());
        }
    }

    @java.lang.Override
    public final android.content.Context o() {
        // Null only when the superclass has no context and disableGetContext is false. Otherwise
        // the context is created here if needed and returned.
        if (((super.o() == null) && (!disableGetContext))) {
            return null;
        } else {
            initContext();
            return componentContext;
        }
    }

    @java.lang.Override
    public final java.lang.Object b() {
        // Double-checked locking. Volatile makes the manager visible to other threads, and the
        // lock ensures only one manager is built.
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
            // Marked before the lookup. If a provider throws, later attaches will not try to
            // inject again.
            injected = true;
            RegisterLocationFragmentInjector entryPoint = (RegisterLocationFragmentInjector) b();
            BaseFragment fragment = (com.priveno.android.ui.registerLocation.RegisterLocationFragment) this;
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
