/*
 * Gives a bottom sheet dialog the same attach-time setup: a context wrapper built once, a
 * component holder created lazily under a lock, and wrapped contexts returned from getContext and
 * the inflater. Injection runs once, through a flag. It only fetches the component and casts it,
 * and it assigns nothing to the dialog.
 */
package com.priveno.android.ui.locationPicker;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;

import locationpicker.LocationPickerEntryPoint;

import app.di.component.ComponentManager;
import app.di.component.InflaterContextWrapper;



import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;


public abstract class Hilt_LocationPickerDialog extends BottomSheetDialogFragment implements GeneratedComponentManager {
    public InflaterContextWrapper componentContext;
    public boolean contextNeedsWrap;
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        InflaterContextWrapper inflaterContextWrapper = this.componentContext;
        // A second attach must be to the activity that the existing wrapper unwraps to; otherwise
        // this check fails.
        Preconditions.checkState(inflaterContextWrapper == null || ComponentManager.unwrapContext(inflaterContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        // Injection is written out inline in both overloads and guarded by the same flag, so only
        // the first attach performs it.
        if (!this.injected) {
            this.injected = true;
            LocationPickerEntryPoint entryPoint = (LocationPickerEntryPoint) generatedComponent();
            LocationPickerDialog dialog = (LocationPickerDialog) this;
            // Calling getClass throws NullPointerException if the component is null; the result
            // itself is not used.
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        if (!this.injected) {
            this.injected = true;
            LocationPickerEntryPoint entryPoint = (LocationPickerEntryPoint) generatedComponent();
            LocationPickerDialog dialog = (LocationPickerDialog) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The returned inflater is a clone bound to a new wrapper made from the original inflater
        // and this dialog.
        return onGetLayoutInflater.cloneInContext(new InflaterContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager != null) {
            return this.componentManager.generatedComponent();
        }
        Object obj = this.componentManagerLock;
        synchronized (obj) {
            // The second null check under the lock stops two racing threads from each creating a
            // manager.
            if (this.componentManager == null) {
                this.componentManager = new ComponentManager(this);
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContextIfNeeded() {
        if (this.componentContext == null) {
            this.componentContext = new InflaterContextWrapper(super.getContext(), this);
            this.contextNeedsWrap = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Before attach, and with the flag false, this returns null rather than building a wrapper
        // around a null context.
        if (super.getContext() == null && !this.contextNeedsWrap) {
            return null;
        }
        initContextIfNeeded();
        return this.componentContext;
    }
}
