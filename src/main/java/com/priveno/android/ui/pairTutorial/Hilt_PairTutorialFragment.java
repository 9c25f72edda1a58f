package com.priveno.android.ui.pairTutorial;

import ag.o_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.priveno.android.ui.BaseFragment;

import dagger.hilt.android.internal.managers.f_2;
import dagger.hilt.android.internal.managers.j_2;

import ej.b_2;

import injection.AppFragmentComponent;
import injection.AppSingletonComponent;

import k8.m_2;

import pairtutorial.PairTutorialFragmentInjector;

/**
 * Base class that builds the component manager and context wrapper lazily, and fills the
 * subclass's fields when the fragment is attached.
 */
public abstract class Hilt_PairTutorialFragment extends BaseFragment implements b_2 {
    public volatile f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;
    public j_2 componentContext;
    public boolean componentContextInjected;

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(new j_2(inflater, this));
    }

    @Override
    public final Object b() {
        // Double-checked locking: the volatile field is read first and the lock is taken only
        // while it is still null, so at most one f_2 is ever created.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.b();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return m_2.y(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Before attach, with no injected context, this returns null as a plain fragment does;
        // otherwise the wrapper is built on first use.
        if (super.getContext() == null && !componentContextInjected) {
            return null;
        } else {
            initComponentContext();
            return componentContext;
        }
    }

    public final void initComponentContext() {
        // Built only once; later calls keep the first wrapper and the flag computed with it.
        if (componentContext == null) {
            componentContext = new j_2(super.getContext(), this);
            componentContextInjected = o_2.w(super.getContext());
        }
    }

    // Fills the injected fields from the singleton component, only once.
    public final void inject() {
        if (!injected) {
            // The flag is set before the lookup, so an injection that throws is not retried on a
            // later attach.
            injected = true;
            PairTutorialFragmentInjector generatedComponent = (PairTutorialFragmentInjector) b();
            BaseFragment baseFragment = this;
            AppFragmentComponent component = (AppFragmentComponent) generatedComponent;
            // The casts assume b() returns the fragment component and that this instance is a
            // PairTutorialFragment; anything else throws ClassCastException.
            PairTutorialFragment PairTutorialFragment = (PairTutorialFragment) baseFragment;
            AppSingletonComponent singletonComponentImpl = component.singletonComponent;
            PairTutorialFragment.injectedService = singletonComponentImpl.injectedServiceProvider.get();
            PairTutorialFragment.styler = singletonComponentImpl.stylerProvider.get();
            PairTutorialFragment.injectedController = singletonComponentImpl.injectedControllerProvider.get();
            PairTutorialFragment.injectedRepository = singletonComponentImpl.injectedRepositoryProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        j_2 activityContext = componentContext;
        // The first attach always passes because no wrapper exists yet; a retained fragment
        // re-attached to another activity is flagged here.
        z1.a_2.e("onAttach called multiple times with different Context! Hilt Fragments should not be retained.", activityContext == null || f_2.c(activityContext) == activity);
        initComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        // Both onAttach overloads initialise and inject, and the guards make repeated calls do no
        // further work in this class.
        super.onAttach(context);
        initComponentContext();
        inject();
    }
}
