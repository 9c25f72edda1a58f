/*
 * Base class for the contact-import fragment: it lazily builds a dependency component for this
 * instance, wraps the host context, and fills BaseFragment's service fields when first attached.
 * Both onAttach overloads run initializeComponentContext before inject, so the wrapper exists
 * before the component is requested, and each step is guarded so it runs once. getContext and
 * onGetLayoutInflater hand out wrappers tied to this fragment rather than the bare host context.
 */
package com.priveno.android.ui.contacts.importContact;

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



import importcontact.ImportContactFragmentInjector;

import app.di.ActivityComponent;
import app.di.AppComponent;


import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import com.pelreno.Styler;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;

public abstract class Hilt_ImportContactFragment extends BaseFragment implements GeneratedComponentManager {
   public InflaterContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      // Double-checked locking: the outer read skips the lock once the manager exists, the inner
      // read stops two threads from both creating one, and volatile publishes the finished object
      // to other threads.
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
      // Passes on the first attach, when no wrapper exists yet; after that, the wrapped context
      // must be this same activity, or the check fails with the given message.
      Preconditions.checkState(contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Null while detached, unless the context fix is disabled.
   @Override
   public final Context getContext() {
      // Before the first attach, disableGetContextFix is still false, so a null host context gives
      // null; with the flag true, a detached fragment keeps returning the wrapper it already
      // built.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.initializeComponentContext();
      return this.contextWrapper;
   }

   public final void initializeComponentContext() {
      if (this.contextWrapper == null) {
         // Uses super.getContext() because the overridden getContext would call back into this
         // method.
         this.contextWrapper = new InflaterContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   // Fills the BaseFragment dependencies from the application component, once.
   public final void inject() {
      if (!this.injected) {
         // Set before any provider runs, so if a provider throws, a later attach does not retry
         // the injection.
         this.injected = true;
         // The component must implement both the injector type and ActivityComponent, or these
         // casts throw ClassCastException.
         ImportContactFragmentInjector injector = (ImportContactFragmentInjector) this.generatedComponent();
         BaseFragment fragment = (ImportContactFragment) this;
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
