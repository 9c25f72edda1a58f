package app.di.component;

import android.app.Application;
import android.app.Service;

import app.di.AppComponent;
import app.di.ServiceComponent;
import helpers.NotificationHelper;
import managers.GeneratedComponentManager;
import preconditions.ParcelReader;

public final class ServiceComponentManager implements GeneratedComponentManager {
    public ServiceComponent component;
    public final Service service;

    /**
     * Built on the first call and reused afterwards. The service must already have its
     * application, which must be a generated component manager for checkState to pass.
     */
    public Object generatedComponent() {
        if (this.component == null) {
            Application application = this.service.getApplication();
            ParcelReader.checkState(application instanceof GeneratedComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", application.getClass());
            AppComponent appComponent = ((AppComponent)(ContinuationCallback)NotificationHelper.getEntryPoint(ContinuationCallback.class, application)).componentManager;
            this.component = new ServiceComponent(appComponent);
        }

        return this.component;
    }

    public ServiceComponentManager(Service service) {
        this.service = service;
    }
}
