/*
 * Attaches the subscribe screen's fragment base to the app's dependency graph. Either onAttach
 * overload first builds a context wrapper, then fills the BaseFragment service fields from the app
 * component, and each step runs only once per instance. getContext() hands out that wrapper, and
 * inflaters are cloned around a new one. generatedComponent() lazily creates the component
 * manager, which the injection step casts to reach the app component.
 */
package com.priveno.android.ui.subscribe;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import androidx.lifecycle.ViewModelProvider;

import subscribedi.SubscribeFragment_GeneratedInjector;





import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;

import app.analytics.event.AnalyticsManager;
import app.storage.AppPreferences;

import com.pelreno.Styler;

import com.priveno.android.ble.BeaconStateProvider;
import com.priveno.android.ble.DeviceConnector;
import com.priveno.android.ui.BaseFragment;
import com.priveno.android.utils.premium.PremiumManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;


public abstract class Hilt_SubscribeFragment extends BaseFragment implements GeneratedComponentManager {
   /**
    * Created once by inject() and reused; a second onAttach(Activity) must find it wrapping the
    * same activity.
    */
   public InflaterContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   /**
    * Volatile, together with componentManagerLock, for double-checked creation in
    * generatedComponent(), so concurrent callers share one manager.
    */
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Guards injectFragment() and is set before any provider is read, so later attaches skip
    * injection.
    */
   public boolean injected = false;

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      // A null wrapper means this is the first attach, and the check passes; otherwise the wrapper
      // must unwrap to this activity or checkState throws.
      InflaterContextWrapper contextWrapper = this.contextWrapper;
      Preconditions.checkState(
         contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      // The wrapper is built first, then the fields are filled; both calls do nothing on repeat
      // attaches.
      this.inject();
      this.injectFragment();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.inject();
      this.injectFragment();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // A fresh wrapper around the inflater is made on each call instead of reusing
      // contextWrapper.
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }

   @Override
   public final Object generatedComponent() {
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
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Context getContext() {
      // With no host context, null is returned unless the fix flag is disabled; otherwise the
      // wrapper is built if needed and returned in place of the raw context.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.inject();
      return this.contextWrapper;
   }

   public final void inject() {
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         this.contextWrapper = new InflaterContextWrapper(context, this);
         // Read once, from the context present when the wrapper is first built.
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public final void injectFragment() {
      if (!this.injected) {
         this.injected = true;
         SubscribeFragment_GeneratedInjector injector = (SubscribeFragment_GeneratedInjector) this.generatedComponent();
         // Throws ClassCastException unless this instance is a SubscribeFragment.
         BaseFragment fragment = (SubscribeFragment) this;
         // The same component object is cast as both the subscribe injector and ActivityComponent;
         // its appComponent supplies every provider below.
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
