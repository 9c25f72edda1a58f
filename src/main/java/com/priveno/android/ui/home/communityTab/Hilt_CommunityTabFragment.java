package com.priveno.android.ui.home.communityTab;

import Rc.f_2;
import Rc.j_2;

import Tc.b_2;

import a.a_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.V_2;

import app.analytics.event.AnalyticsManager;
import app.community.CommunityTabFragmentInjector;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.storage.AppPreferences;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.inappropriate.InappropriateContentManager;
import com.priveno.android.utils.premium.PremiumManager;

import com.pelreno.Styler;

/**
 * Base for CommunityTabFragment. injectIfNecessary casts this to that class, so any other subclass
 * fails there with a ClassCastException.
 */
public abstract class Hilt_CommunityTabFragment extends BaseFragment implements b_2 {
    public j_2 componentContext;
    public boolean getContextFixDisabled;
    public volatile f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void D(Activity activity) {
        W = true;
        j_2 componentContext = this.componentContext;
        // The check passes when no wrapper exists yet or when f_2.c of the wrapper is this
        // activity, so it fails on a reattach to a different activity.
        S8.b_2.k(componentContext == null || f_2.c(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public final void E(Context context) {
        super.E(context);
        initializeComponentContext();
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
        // componentManager is volatile so this unlocked read sees a fully built f_2. The second
        // check under the lock keeps two threads that both saw null from each building one.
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
        // When the superclass has no context and getContextFixDisabled is false, this returns
        // null, not any wrapper built earlier.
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
            // This is set only here, together with the first wrapper, so it keeps the value
            // computed on the first attach.
            getContextFixDisabled = a_2.u(super.o());
        }
    }

    // Injects the fragment's dependencies once from the application component.
    public final void injectIfNecessary() {
        if (!this.injected) {
            // The flag is set before any provider runs, so if one throws, later calls skip
            // injection instead of retrying.
            this.injected = true;
            CommunityTabFragment communityTabFragment = (CommunityTabFragment) this;
            AppComponent appComponent = ((ActivityComponent) ((CommunityTabFragmentInjector) b())).appComponent;
            communityTabFragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
            communityTabFragment.styler = (Styler) appComponent.stylerProvider.get();
            communityTabFragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
            communityTabFragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
            communityTabFragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
            communityTabFragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
            // This is the one extra dependency compared with the other tab fragments.
            communityTabFragment.inappropriateContentManager =
                    (InappropriateContentManager) appComponent.inappropriateContentManagerProvider.get();
        }
    }
}
