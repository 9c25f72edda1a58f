/*
 * Routes view-model creation by class between two factories. Classes that are keys of
 * factoriesByClass go to an internal ViewModelFactory in mode 0, built from the given
 * HiltFactoryArgs. Every other class goes to delegateFactory. forActivity builds one from the
 * activity's entry point, taking the key map and both components from it. Only the key set of
 * factoriesByClass is read; its Boolean values are never consulted.
 */
package viewmodel.factory

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.di.ViewModelFactoryComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import viewmodel.ViewModelBuilder
import factoryargs.HiltFactoryArgs
import helpers.NotificationHelper

class ClassRoutingViewModelFactory(
    val factoriesByClass: Map<Class<*>, Boolean>,
    val delegateFactory: ViewModelProvider.Factory,
    hiltFactoryArgs: HiltFactoryArgs,
) : ViewModelProvider.Factory {
    /**
     * Mode 0 selects the ViewModelFactory path that builds each view model from a fresh component.
     */
    val hiltFactory = ViewModelFactory(hiltFactoryArgs, 0)

    /**
     * Routed classes can't be built without extras, so they throw here; other classes fall through
     * to delegateFactory's no-extras create.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (factoriesByClass.containsKey(modelClass)) {
            throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
        }
        return delegateFactory.create(modelClass)
    }

    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T {
        return createWithPlatformExtras(modelClass, extras)
    }

    private fun <T : ViewModel> createWithPlatformExtras(
        modelClass: Class<T>,
        creationExtras: CreationExtras,
    ): T =
        if (factoriesByClass.containsKey(modelClass)) {
            hiltFactory.create(modelClass, creationExtras)
        } else {
            delegateFactory.create(modelClass, creationExtras)
        }

    companion object {
        fun forActivity(
            activity: ComponentActivity,
            delegateFactory: ViewModelProvider.Factory,
        ): ClassRoutingViewModelFactory {
            // The looked-up entry point is cast to ViewModelFactoryComponent; an object of any
            // other type fails here with ClassCastException.
            val entryPoint =
                NotificationHelper.getEntryPoint(ViewModelBuilder::class.java, activity) as ViewModelFactoryComponent
            return ClassRoutingViewModelFactory(
                entryPoint.viewModelFactory(),
                delegateFactory,
                HiltFactoryArgs(
                    1,
                    appComponent = entryPoint.appComponent,
                    singletonComponent = entryPoint.singletonComponent,
                ),
            )
        }

        /** Extras key under which a creation callback for assisted view models may be passed. */
        val CREATION_KEY = HiltViewModelFactory.CREATION_CALLBACK_KEY
    }
}
