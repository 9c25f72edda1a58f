/*
 * Base class for the new-contact fragment. It gives each instance its own lazily created
 * dependency component and a context wrapper, and it copies six services from the application
 * component into BaseFragment's fields. Attaching through either overload first prepares the
 * wrapper, then injects, and both steps check a field and do nothing when repeated. The context
 * and layout inflater that the fragment exposes are wrappers built around this instance.
 */
package com.priveno.android.ui.contacts.newContact;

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


import newcontact.NewContactFragmentInjector;

import app.di.ActivityComponent;
import app.di.AppComponent;


import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import com.pelreno.Styler;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;

public abstract class Hilt_NewContactFragment extends BaseFragment implements GeneratedComponentManager {
   public InflaterContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      // Cheap unlocked check first; the second check under componentManagerLock ensures only one
      // ComponentManager is created, even if two threads arrive together.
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
   public final void onAttach(final Activity activity) {
      super.onAttach(activity);
      InflaterContextWrapper contextWrapper = this.contextWrapper;
      // Rejects reattaching to a different activity: a non-null wrapper whose unwrapped context is
      // not this activity makes the check fail.
      Preconditions.checkState(contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
      // When both onAttach overloads run for one attach, the second pass finds contextWrapper and
      // injected already set, so nothing is built twice.
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // A fresh wrapper is made on each call, separate from the cached contextWrapper that
      // getContext returns.
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Null while detached, unless the context fix is disabled.
   @Override
   public final Context getContext() {
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.initializeComponentContext();
      return this.contextWrapper;
   }

   public final void initializeComponentContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = new InflaterContextWrapper(super.getContext(), this);
         // Read only when the first wrapper is created, so the flag stays fixed for this instance.
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   // Fills the BaseFragment dependencies from the application component, once.
   public final void inject() {
      if (!this.injected) {
         // Marked done before the providers are queried; if one throws, the later fields stay
         // unset and the injection is not retried.
         this.injected = true;
         NewContactFragmentInjector injector = (NewContactFragmentInjector) this.generatedComponent();
         BaseFragment fragment = (NewContactFragment) this;
         AppComponent appComponent = ((ActivityComponent) injector).appComponent;
         fragment.analyticsManager = (AnalyticsManager) appComponent.analyticsManagerProvider.get();
         fragment.styler = (Styler) appComponent.stylerProvider.get();
         fragment.preferenceHelper = (AppPreferences) appComponent.appPreferencesProvider.get();
         fragment.premiumManager = (PremiumManager) appComponent.premiumManagerProvider.get();
         fragment.deviceConnector = (DeviceConnector) appComponent.deviceConnectorProvider.get();
         fragment.beaconStateProvider = (BeaconStateProvider) appComponent.beaconStateProviderProvider.get();
      }
   }
}
