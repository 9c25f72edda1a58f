/*
 * Base class for the report-guidelines fragment. It builds its dependency component on demand and
 * wraps the host context once, and on first attach it copies six services from the application
 * component into BaseFragment. inject depends on generatedComponent, which creates the
 * ComponentManager under a lock the first time it is needed. The context that getContext returns
 * and the inflater's context are both wrappers bound to this fragment, and all overrides are
 * final.
 */
package com.priveno.android.ui.createEvent.reportGuidelines;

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


import guidelines.ReportGuidelinesFragmentInjector;

import app.di.ActivityComponent;
import app.di.AppComponent;


import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;
import com.pelreno.Styler;
import com.priveno.android.utils.premium.PremiumManager;
import com.priveno.android.ble.DeviceConnector;

public abstract class Hilt_ReportGuidelinesFragment extends BaseFragment implements GeneratedComponentManager {
   public InflaterContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      // Read without the lock first; the repeat check inside the synchronized block stops two
      // threads from each constructing a manager.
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
      // Reattaching is allowed only to the activity the existing wrapper unwraps to; any other
      // activity makes the check fail with the given message.
      Preconditions.checkState(contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.inject();
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      // This overload skips the same-activity check and relies on the guards inside the two calls
      // to avoid repeating work.
      this.inject();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass default factory is passed to ViewModelFactories, and its result is returned
      // as the default.
      return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Null while detached, unless the context fix is disabled.
   @Override
   public final Context getContext() {
      // Returns null when the host context is gone and the flag is false, which is always the case
      // before the first attach.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.initializeComponentContext();
      return this.contextWrapper;
   }

   public final void initializeComponentContext() {
      if (this.contextWrapper == null) {
         // The wrapper and the flag are set together, exactly once, from the superclass context.
         this.contextWrapper = new InflaterContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   // Fills the BaseFragment dependencies from the application component, once.
   public final void inject() {
      if (!this.injected) {
         // Set before resolving providers; a failure partway leaves the fields after it unset,
         // with no retry.
         this.injected = true;
         ReportGuidelinesFragmentInjector injector = (ReportGuidelinesFragmentInjector) this.generatedComponent();
         BaseFragment fragment = (ReportGuidelinesFragment) this;
         // The component must be an ActivityComponent as well as the injector; otherwise this cast
         // throws ClassCastException.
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
