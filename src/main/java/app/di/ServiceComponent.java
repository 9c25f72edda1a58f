/*
 * Exposes the app component through the ServiceBinder and ServiceLocator interfaces; the
 * constructor only stores that reference.
 */
package app.di;

import generated.ComponentMarker;
import locator.ServiceLocator;
import service.ServiceBinder;

public final class ServiceComponent implements ServiceBinder, ServiceLocator, ComponentMarker {
    public final AppComponent appComponent;

    public ServiceComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
