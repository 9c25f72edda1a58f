package com.priveno.android.ui.home.contactsTab;

import Rc.f_2;
import Rc.j_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.V_2;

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

/**
 * Base for ContactsTabFragment. The cast in injectIfNecessary requires this object to be a
 * ContactsTabFragment.
 */
public abstract class Hilt_ContactsTabFragment extends BaseFragment implements Tc.b_2 {
    public j_2 componentContext;
    public boolean getContextFixDisabled;
    public volatile f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void D(Activity activity) {
        W = true;
        j_2 componentContext = this.componentContext;
        // This fails only when a wrapper already exists and f_2.c of it is not this activity,
        // which means a second attach with another activity.
        S8.b_2.k(componentContext == null || f_2.c(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void E(Context context) {
        super.E(context);
        initializeComponentContext();
        // Calling injectIfNecessary from both D and E is harmless, because the injected flag lets
        // only the first call assign the fields.
        injectIfNecessary();
    }

    @Override
    public final LayoutInflater K(Bundle bundle) {
        LayoutInflater inflater = super.K(bundle);
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object b() {
        // Once the manager exists, the volatile read skips the lock. The inner check stops two
        // threads that both saw null from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.b();
    }

    @Override
    public final V_2 c() {
        return L5.f_2.w(this, super.c());
    }

    @Override
    public final Context o() {
        // This returns null while the superclass has no context, unless getContextFixDisabled is
        // set, in which case the wrapper is still returned.
        if (super.o() == null && !getContextFixDisabled) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            Context context = super.o();
            componentContext = new j_2(context, this);
            getContextFixDisabled = a.a_2.u(super.o());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ContactsTabFragment contactsTabFragment = (ContactsTabFragment) this;
            AppComponent appComponent = ((ActivityComponent) ((ContactsTabFragmentInjector) b())).appComponent;
            contactsTabFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            contactsTabFragment.styler = (Styler) appComponent.stylerProvider.get();
            contactsTabFragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
            contactsTabFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            contactsTabFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            contactsTabFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
        }
    }
}
