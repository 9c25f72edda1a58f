/*
 * Sets up dependency injection for the add-contact fragment as it attaches to a host. On attach
 * the context wrapper is built if absent, then inject pulls six services from the app component,
 * reached through a lazily created component manager, into the fragment's base fields. getContext
 * returns that wrapper, the layout inflater is cloned with its own wrapper, and the default view
 * model factory passes through ViewModelFactories.
 */
package com.priveno.android.ui.contacts.addContact;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;


import app.ui.nav.AddContactEntryPoint;




import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;

import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import com.pelreno.Styler;

import app.di.ActivityComponent;
import app.di.AppComponent;

public abstract class Hilt_AddContactFragment extends BaseFragment implements GeneratedComponentManager {
   /**
    * Created at most once, under componentLock with a second null check inside the lock; volatile
    * so other threads see the manager fully built.
    */
   public volatile ComponentManager generatedComponent;
   public final Object componentLock = new Object();
   public boolean injected = false;
   public InflaterContextWrapper componentManager;
   public boolean hasHiltContext;

   public Hilt_AddContactFragment() {
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      InflaterContextWrapper contextWrapper = this.componentManager;
      // When a wrapper exists from an earlier attach it must unwrap to this same activity; a
      // different activity makes checkState throw, since the instance was kept across hosts.
      Preconditions.checkState(
         contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.initComponentManager();
      this.inject();
   }

   @Override
   public final void onAttach(Context context) {
      // Unlike the Activity overload this runs no host check; initComponentManager and inject each
      // guard against a repeat run.
      super.onAttach(context);
      this.initComponentManager();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
      if (this.generatedComponent == null) {
         synchronized (this.componentLock) {
            if (this.generatedComponent == null) {
               this.generatedComponent = new ComponentManager(this);
            }
         }
      }

      return this.generatedComponent.generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Context getContext() {
      // Example: before attach super.getContext() is null, so the result is null unless
      // hasHiltContext was set true by an earlier wrapper build.
      if (super.getContext() == null && !this.hasHiltContext) {
         return null;
      } else {
         this.initComponentManager();
         return this.componentManager;
      }
   }

   public final void initComponentManager() {
      if (this.componentManager == null) {
         this.componentManager = new InflaterContextWrapper(super.getContext(), this);
         // The flag is read from the context the wrapper wraps, and only here, so it keeps its
         // first value for the instance.
         this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   // Fills the fragment's dependencies from the app component, only once.
   public final void inject() {
      if (!this.injected) {
         // Marked done before the providers are read, so injection is attempted only once per
         // instance.
         this.injected = true;
         AddContactEntryPoint entryPoint = (AddContactEntryPoint) this.generatedComponent();
         BaseFragment fragment = (AddContactFragment) this;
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
