/*
 * Gives the Hilt component manager an AppComponent built from the application and new module
 * instances.
 */
package callback

import app.di.AppComponent
import application.ApplicationModule
import com.priveno.android.PriveNo
import dagger.hilt.android.internal.managers.ComponentSupplier
import service.ServiceModule
import settings.SettingsModule
import storage.StorageModule

/** Builds the application's component, once, when PriveNo's component manager first asks for it. */
class AdapterCallback(private val application: PriveNo) : ComponentSupplier {

    fun createAppComponent(): AppComponent = AppComponent(
        application,
        ApplicationModule(application),
        ServiceModule(),
        ServiceModule(),
        StorageModule(),
        SettingsModule(),
        SettingsModule()
    )

    /**
     * Each call builds a new AppComponent with new module instances.
     */
    override fun get(): Any = createAppComponent()
}
