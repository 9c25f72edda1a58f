/*
 * Holds the app component and a provider that hands out one shared RetainedLifecycleImpl.
 */
package app.di;

import component.ServiceEntry;
import component.SingletonEntry;
import generated.ComponentMarker;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SingletonComponent implements SingletonEntry, ServiceEntry, ComponentMarker {
    public final AppComponent appComponent;
    public final Provider<Object> objectProvider;
    public final SingletonComponent selfRef = this;

    public SingletonComponent(AppComponent appComponent) {
        this.appComponent = appComponent;

        // DoubleCheck caches the first result of ObjectProviderFactory, so every later get returns
        // that same RetainedLifecycleImpl.
        this.objectProvider = DoubleCheck.provider(new ObjectProviderFactory());
    }
}
