/*
 * Connects the community event bottom sheet to the app's injection graph as it attaches. Attaching
 * builds a context wrapper if none exists and then runs inject; getContext hands out that wrapper,
 * while onGetLayoutInflater clones the inflater with a fresh one built from this dialog. View
 * model lookups use the factory from ViewModelFactories, which receives the bottom sheet's default
 * factory.
 */
package com.priveno.android.ui.communityEvent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;


import communityevent.CommunityEventEntryPoint;




import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.priveno.android.utils.inappropriate.InappropriateManager;

import app.di.ActivityComponent;

/**
 * Base class for CommunityEventDialog that creates the DI component lazily and injects
 * inappropriateManager on first attach. Any other subclass fails the cast in inject.
 */
public abstract class Hilt_CommunityEventDialog extends BottomSheetDialogFragment implements GeneratedComponentManager {
   /**
    * Double-checked under componentLock, so only one manager is ever stored; volatile makes the
    * finished object visible to other threads.
    */
   public volatile ComponentManager generatedComponent;
   public final Object componentLock = new Object();
   public boolean injected = false;
   public InflaterContextWrapper componentManager;
   public boolean hasHiltContext;

   public Hilt_CommunityEventDialog() {
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      InflaterContextWrapper contextWrapper = this.componentManager;
      // If a wrapper already exists it must unwrap to this activity; otherwise the dialog instance
      // was kept across hosts and checkState throws with the message below.
      Preconditions.checkState(
         contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
      );
      this.initComponentManager();
      this.inject();
   }

   @Override
   public final void onAttach(Context context) {
      // This overload skips the same-activity check; if both overloads run, the null check in
      // initComponentManager and the injected flag make the second pass do nothing.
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
      // Example: once detached, super.getContext() is null; the result is null unless
      // hasHiltContext is true, in which case the old wrapper is returned.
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
         // Read from the same context the wrapper wraps, and only on the first call, since
         // componentManager is never reset afterwards.
         this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   // Fills the dialog's dependencies from the app component, only once.
   public final void inject() {
      if (!this.injected) {
         // Setting the flag before reading the provider limits injection to one attempt per
         // instance.
         this.injected = true;
         CommunityEventEntryPoint entryPoint = (CommunityEventEntryPoint) this.generatedComponent();
         ((CommunityEventDialog) this).inappropriateManager = (InappropriateManager) ((ActivityComponent) entryPoint).appComponent.inappropriateContentManagerProvider
               .get();
      }
   }
}
