package app.di;

import component.ServiceEntry;
import component.SingletonEntry;
import generated.ComponentMarker;
import providers.ObjectProvider;
import providers.Providers;

public final class SingletonComponent implements SingletonEntry, ServiceEntry, ComponentMarker {
    public final AppComponent appComponent;
    public final ObjectProvider objectProvider;
    public final SingletonComponent selfRef = this;

    public SingletonComponent(AppComponent appComponent) {
        this.appComponent = appComponent;

        // The provider is created once, when this component is built, and kept in a final field
        // for the component's lifetime.
        this.objectProvider = Providers.wrap(new ObjectProviderFactory());
    }
}
