/*
 * Lazily creates one component per manager and caches it. A kind 0 manager builds a
 * ViewModelFactoryComponent from the SingletonComponent that its kind 1 owner returns. A kind 1
 * manager takes that SingletonComponent from the ComponentViewModel in the activity's view model
 * store.
 */
package app.di.component;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.di.SingletonComponent;
import app.di.ViewModelFactoryComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import viewmodel.factory.ViewModelFactory;

/**
 * Builds an activity's component. Kind 0 manages the activity component, built on the retained
 * component that its owner (a kind 1 manager) keeps in the activity's view model store, so that
 * it outlives configuration changes.
 */
public final class ActivityComponentManager implements GeneratedComponentManager<Object> {
    public final ComponentActivity activity;
    public final Object owner;
    public final int kind;
    public volatile Object component;
    public final Object lock = new Object();

    public ActivityComponentManager(ComponentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        // Building a kind 0 manager creates exactly one kind 1 manager. The chain stops there,
        // because a kind 1 manager takes the activity as its owner.
        this.owner = kind == 0 ? new ActivityComponentManager(activity, 1) : activity;
    }

    @Override
    public Object generatedComponent() {
        // The field is volatile and checked twice. The outer check skips the lock once the
        // component is set, and the inner check stops two racing threads from both building it.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = kind == 0 ? createActivityComponent() : retainedComponent();
                }
            }
        }
        return this.component;
    }

    private ViewModelFactoryComponent createActivityComponent() {
        // This runs before the owner is asked for anything. A null application, which happens
        // before onCreate, produces the first message.
        if (!(activity.getApplication() instanceof GeneratedComponentManager)) {
            throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. "
                    + (activity.getApplication() == null ? "Did you try to access a component before onCreate()?"
                    : "Found: " + activity.getApplication().getClass()));
        }
        // The owner's generatedComponent takes its own lock, so each kind 1 manager builds its
        // retained component at most once.
        SingletonComponent retained = (SingletonComponent) ((ActivityComponentManager) owner).generatedComponent();
        return new ViewModelFactoryComponent(retained.appComponent, retained);
    }

    private SingletonComponent retainedComponent() {
        // ViewModelProvider calls the factory only when the store holds no ComponentViewModel yet;
        // otherwise it returns the existing one.
        ViewModelProvider provider = new ViewModelProvider(activity.getViewModelStore(),
                new ViewModelFactory(activity, 1), activity.getDefaultViewModelCreationExtras());
        return provider.get(ComponentViewModel.class).componentManager;
    }
}
