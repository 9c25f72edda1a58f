/*
 * Builds one dependency-injection component per owner on first request and caches it. The owner is
 * either an AdapterCallback that creates the app component, or a fragment whose component is
 * derived from its host activity's component. generatedComponent dispatches on kind. Both paths
 * use double-checked locking on lock over the volatile field, so creation runs once even under
 * concurrent first calls.
 */
package app.di.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import callback.AdapterCallback;
import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.ViewModelFactoryComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public final class ComponentManager implements GeneratedComponentManager {
    /**
     * Must be volatile so that the unlocked first null check sees a fully built component
     * published by another thread.
     */
    public volatile Object component;
    // 0 for the application owner, 1 for a fragment owner.
    public final int kind;
    public final Object lock;
    public final Object owner;

    public ComponentManager(AdapterCallback owner) {
        this.kind = 0;
        this.lock = new Object();
        this.owner = owner;
    }

    // Unwraps context wrappers until an activity or a plain context is reached.
    public static final Context unwrapContext(Context context) {
        // Stops at the first Activity, even a wrapped one. For example, a ContextWrapper around an
        // Activity returns that Activity, and a plain non-wrapper context is returned as is.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private Object getOrCreateComponent() {
        if (this.component == null) {
            synchronized(this.lock) {
                if (this.component == null) {
                    // Checked again under the lock so that only one racing thread creates the
                    // component.
                    this.component = ((AdapterCallback)this.owner).createAppComponent();
                }
            }
        }

        return this.component;
    }

    public ActivityComponent createFragmentComponent() {
        Fragment fragment = (Fragment) this.owner;
        Activity hostActivity = fragment.getActivity();
        // getActivity returns null while the fragment is detached.
        if (hostActivity == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }
        Preconditions.checkState(hostActivity instanceof GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                hostActivity.getClass());
        // The host component must be a ViewModelFactoryComponent, or the cast throws. Its app
        // component and self reference become the parents of the new component.
        ViewModelFactoryComponent activityComponent = (ViewModelFactoryComponent) ((GeneratedComponentManager<?>) hostActivity).generatedComponent();
        AppComponent appComponent = activityComponent.appComponent;
        ViewModelFactoryComponent parentComponent = activityComponent.selfRef;
        return new ActivityComponent(appComponent, parentComponent);
    }

    public Object generatedComponent() {
        switch (this.kind) {
            case 0:
                return this.getOrCreateComponent();
            // Reached for kind 1, and for any other kind except 0.
            default:
                if (this.component == null) {
                    synchronized(this.lock) {
                        if (this.component == null) {
                            this.component = this.createFragmentComponent();
                        }
                    }
                }
                return this.component;
        }
    }

    public ComponentManager(Fragment owner) {
        this.kind = 1;
        this.lock = new Object();
        this.owner = owner;
    }
}
