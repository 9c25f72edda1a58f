/*
 * Base class for the countdown dialog. It owns a lazily created dependency component and a wrapper
 * around its host context. Each onAttach overload prepares the wrapper, and on the first attach
 * only it also requests the component cast to CountdownDialogFragmentInjector. The context, the
 * layout inflater and the default ViewModel factory it exposes all go through helpers bound to
 * this instance.
 */
package com.priveno.android.ui.countDownDialog;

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

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import countdown.CountdownDialogFragmentInjector;



public abstract class Hilt_CountdownDialogFragment extends DialogFragment implements GeneratedComponentManager {
   public InflaterContextWrapper contextWrapper;
   public boolean disableGetContextFix;
   public volatile ComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      // The volatile field plus the re-check under the lock give one ComponentManager per dialog,
      // even with concurrent callers.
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
      // A second attach is accepted only if the existing wrapper unwraps to this same activity;
      // otherwise the check fails with the given message.
      Preconditions.checkState(contextWrapper == null || ComponentManager.unwrapContext(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      // The first attach creates the component through generatedComponent; if it is not a
      // CountdownDialogFragmentInjector the cast throws, and injected is already true by then.
      if (!this.injected) {
         this.injected = true;
         CountdownDialogFragmentInjector injector = (CountdownDialogFragmentInjector) this.generatedComponent();
         CountdownDialogFragment fragment = (CountdownDialogFragment) this;
      }
   }

   @Override
   public final void onAttach(final Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      if (!this.injected) {
         this.injected = true;
         CountdownDialogFragmentInjector injector = (CountdownDialogFragmentInjector) this.generatedComponent();
         CountdownDialogFragment fragment = (CountdownDialogFragment) this;
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(new InflaterContextWrapper(inflater, this));
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands the superclass default factory to ViewModelFactories, and the result becomes this
      // dialog's default factory.
      return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Null while detached, unless the context fix is disabled.
   @Override
   public final Context getContext() {
      // Example: before any attach, super.getContext() is null and the flag is false, so null is
      // returned; once a wrapper exists and the flag is true, the wrapper is returned even while
      // detached.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      }
      this.initializeComponentContext();
      return this.contextWrapper;
   }

   public final void initializeComponentContext() {
      if (this.contextWrapper == null) {
         // Built from super.getContext(), since going through the overridden getContext would
         // re-enter this method.
         this.contextWrapper = new InflaterContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }
}
