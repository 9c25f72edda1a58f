/*
 * Base activity for the dependency-injection graph. It lazily creates one
 * ActivityComponentManager, which serves generatedComponent() and onCreate. In onCreate, it
 * fetches a ComponentViewModel from the retained manager's activity store, keeps that view model's
 * TargetHolder and fills its target with creation extras when the target is empty. onDestroy
 * clears the target again. Its view model factory combines the base factory with factories taken
 * from an entry point.
 */
package app.ui.callbacks

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.internal.GeneratedComponentManager
import app.di.ViewModelFactoryComponent
import app.di.component.ActivityComponentManager
import app.di.component.ComponentViewModel
import helpers.NotificationHelper
import factoryargs.HiltFactoryArgs as ComponentFactory
import app.listeners.ActivityContextListener
import app.util.TargetHolder
import com.priveno.android.ui.MainActivity
import java.util.Objects
import kotlin.reflect.KClass
import viewmodel.factory.ClassRoutingViewModelFactory
import viewmodel.factory.ViewModelFactory as RetainedComponentFactory
import viewmodel.ViewModelFactoryEntryPoint

abstract class InjectableActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Set only in onCreate, and only when the application is a GeneratedComponentManager; it stays
     * null otherwise.
     */
    var viewModelHolder: TargetHolder? = null

    @Volatile
    var cachedComponentManager: ActivityComponentManager? = null
    val componentLock = Any()
    var injected = false

    init {
        // Registered during construction, so it runs when the activity's context becomes available
        // during onCreate. The cast throws for any subclass that is not MainActivity.
        addOnContextAvailableListener(ActivityContextListener(this as MainActivity, 1))
    }

    /**
     * A new routing factory is built on every read of this property; none is cached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val baseFactory: ViewModelProvider.Factory = super.defaultViewModelProviderFactory
        val entryPoint: ViewModelFactoryComponent =
            NotificationHelper.getEntryPoint(
                ViewModelFactoryEntryPoint::class.java,
                this
            ) as ViewModelFactoryComponent
        // The base factory must be non-null, or requireNonNull throws NullPointerException.
        return ClassRoutingViewModelFactory(
            entryPoint.viewModelFactory(),
            Objects.requireNonNull(baseFactory),
            ComponentFactory(
                1,
                entryPoint.appComponent, entryPoint.singletonComponent
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained-component setup is skipped when the application is not a GeneratedComponentManager.
        if (application !is GeneratedComponentManager<*>) {
            return
        }
        val retainedManager = componentManager().owner as ActivityComponentManager
        val componentActivity = retainedManager.activity
        val factory = RetainedComponentFactory(
            retainedManager.owner as AppCompatActivity,
            1
        )
        val viewmodelProvider = ViewModelProvider(
            componentActivity.viewModelStore,
            factory,
            componentActivity.defaultViewModelCreationExtras
        )
        val viewModelClass: KClass<ComponentViewModel> = ComponentViewModel::class
        val qualifiedName = viewModelClass.qualifiedName
        // A class without a qualified name would yield a null key, so it is rejected here with
        // IllegalArgumentException.
        requireNotNull(qualifiedName) { "Local and anonymous classes can not be ViewModels" }
        viewModelHolder =
            (viewmodelProvider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName,
                viewModelClass
            ) as ComponentViewModel).componentProvider
        val target = viewModelHolder!!.target
        // A target that survived in the retained holder is kept, so only the first creation stores
        // these extras.
        if (target == null) {
            viewModelHolder!!.target = defaultViewModelCreationExtras
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (viewModelHolder != null) {
            // Clears the holder's target on every destroy, so the next onCreate stores fresh
            // extras.
            viewModelHolder!!.target = null
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    fun componentManager(): ActivityComponentManager {
        // Double-checked locking ensures that only one manager is created even if several threads
        // call this at once.
        if (cachedComponentManager == null) {
            synchronized(componentLock) {
                if (cachedComponentManager == null) {
                    // Only this method assigns the field, so every caller gets the same manager.
                    cachedComponentManager = ActivityComponentManager(this, 0)
                }
            }
        }
        return cachedComponentManager!!
    }
}
