/*
 * Provider whose get builds a new RetainedLifecycleImpl on every call; it caches nothing itself.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Provider;

public final class ObjectProviderFactory implements Provider<Object> {
    @Override
    public final Object get() {
        return new RetainedLifecycleImpl();
    }
}
