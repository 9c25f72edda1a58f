/*
 * Creates a service-level component the first time one is requested and keeps it for later calls.
 * The component is built from the app component, which is reached through the AppInjector entry
 * point on the service's application.
 */
package app.di.component;

import android.app.Application;
import android.app.Service;

import app.di.AppComponent;
import app.di.ServiceComponent;
import helpers.NotificationHelper;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import injector.AppInjector;

public final class ServiceComponentManager implements GeneratedComponentManager {
    /**
     * Null until generatedComponent first runs, and reused after that.
     */
    public ServiceComponent component;
    public final Service service;

    public Object generatedComponent() {
        if (this.component == null) {
            Application application = this.service.getApplication();
            // Throws IllegalStateException if the application does not implement
            // GeneratedComponentManager.
            Preconditions.checkState(application instanceof GeneratedComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", application.getClass());
            AppComponent appComponent = ((AppComponent)(AppInjector)NotificationHelper.getEntryPoint(AppInjector.class, application)).appComponent;
            this.component = new ServiceComponent(appComponent);
        }

        return this.component;
    }

    public ServiceComponentManager(Service service) {
        this.service = service;
    }
}
