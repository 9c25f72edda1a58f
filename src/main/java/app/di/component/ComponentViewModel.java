package app.di.component;

import androidx.lifecycle.T_2;

import app.di.SingletonComponent;
import helpers.NotificationHelper;
import app.util.MultiHandler;
import viewmodel.ViewModelFactory;

public final class ComponentViewModel extends T_2 {
    public final SingletonComponent componentManager;
    public final MultiHandler componentProvider;

    public void d() {
        // Gets the retained entry point for the component manager and releases the object it
        // provides.
        Object lifecycle = ((SingletonComponent) (RetainedEntryPoint) NotificationHelper.getEntryPoint(RetainedEntryPoint.class, this.componentManager)).objectProvider.get();
        ((ViewModelFactory)lifecycle).release();
    }

    public ComponentViewModel(SingletonComponent componentManager, MultiHandler componentProvider) {
        this.componentManager = componentManager;
        this.componentProvider = componentProvider;
    }
}
