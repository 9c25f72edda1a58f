/*
 * ViewModel that holds a singleton component and a target holder. When it is cleared, it fetches
 * the retained lifecycle through the SingletonEntry entry point and dispatches that lifecycle's
 * on-cleared callbacks.
 */
package app.di.component;

import androidx.lifecycle.ViewModel;

import component.SingletonEntry;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import app.di.SingletonComponent;
import helpers.NotificationHelper;
import app.util.TargetHolder;

public final class ComponentViewModel extends ViewModel {
    public final SingletonComponent componentManager;
    public final TargetHolder componentProvider;

    protected void onCleared() {
        // The object supplied by the entry point's objectProvider must be a RetainedLifecycleImpl,
        // or the cast throws.
        Object lifecycle = ((SingletonComponent) (SingletonEntry) NotificationHelper.getEntryPoint(SingletonEntry.class, this.componentManager)).objectProvider.get();
        ((RetainedLifecycleImpl)lifecycle).dispatchOnCleared();
    }

    public ComponentViewModel(SingletonComponent componentManager, TargetHolder componentProvider) {
        this.componentManager = componentManager;
        this.componentProvider = componentProvider;
    }
}
