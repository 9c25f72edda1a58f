package app.di;

import providers.ObjectProvider;
import viewmodel.ViewModelsHolder;

public final class ObjectProviderFactory implements ObjectProvider {
    @Override
    public final Object get() {
        // Every call returns a new ViewModelsHolder, and no instance is cached here.
        return new ViewModelsHolder();
    }
}
