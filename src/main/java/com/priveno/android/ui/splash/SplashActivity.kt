/*
 * Hosts the splash screen and sets up dependency injection for it. Construction registers an
 * InjectionListener. onCreate then runs injectDependencies, which calls super.onCreate and stores
 * a retained holder, and only after that inflates activity_splash and passes the injected styler
 * to MessageHandler. getComponentManager lazily creates the ActivityComponentManager that both
 * generatedComponent and injectDependencies use. The holder in callbackHolder gets creation extras
 * on first use and is emptied again in onDestroy.
 */
package com.priveno.android.ui.splash

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import factoryargs.HiltFactoryArgs as ComponentBuilder
import com.priveno.android.R
import com.pelreno.Styler
import androidx.appcompat.app.AppCompatActivity
import app.di.component.ActivityComponentManager
import app.di.component.ComponentViewModel
import app.di.ViewModelFactoryComponent as ActivityComponentImpl
import display.MessageHandler
import app.listeners.ActivityContextListener as InjectionListener
import viewmodel.factory.ClassRoutingViewModelFactory
import viewmodel.factory.ViewModelFactory
import app.di.ViewModelFactoryComponent
import helpers.NotificationHelper
import java.util.Objects
import javax.inject.Inject
import dagger.hilt.internal.GeneratedComponentManager
import app.util.TargetHolder
import util.ViewLookup

class SplashActivity : AppCompatActivity(),
    GeneratedComponentManager<Any> {
    /**
     * Stays null unless injectDependencies runs with an application that is a
     * GeneratedComponentManager.
     */
    var callbackHolder: TargetHolder? = null
    /**
     * This is lateinit, so it must be injected before onCreate reaches MessageHandler.applyStyler,
     * or reading it throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var styler: Styler
    /**
     * Volatile so that the unlocked first check in getComponentManager sees an instance that
     * another thread has fully written.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val lock = Any()
    private var injected = false

    init {
        addOnContextAvailableListener(InjectionListener(this, 0))
    }

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    /**
     * A new factory is built on each read, combining the component's viewModelFactory, the
     * superclass factory and a HiltFactoryArgs over the app and singleton components.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val superFactory = super.defaultViewModelProviderFactory
        val component = NotificationHelper.getEntryPoint(
            ViewModelFactoryComponent::class.java,
            (this@SplashActivity)
        ) as ActivityComponentImpl
        val viewModelFactory = component.viewModelFactory()

        val hiltFactory = ComponentBuilder(1, component.appComponent, component.singletonComponent)
        return ClassRoutingViewModelFactory(viewModelFactory, Objects.requireNonNull(superFactory), hiltFactory)
    }

    override fun onCreate(bundle: Bundle?) {
        // This must run first, because injectDependencies is what calls super.onCreate, and that
        // has to happen before setContentView.
        injectDependencies(bundle)
        val inflate = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // Fails fast with the full resource name of the id when the layout has no fragment
        // container.
        if (ViewLookup.findChildViewById(R.id.fragment, inflate) as FragmentContainerView? == null) {
            val resName = inflate.getResources().getResourceName(R.id.fragment)
            throw NullPointerException("Missing required view with ID: " + resName)
        }
        setContentView(inflate as ConstraintLayout)
        MessageHandler.configure(this)
        MessageHandler.applyStyler(this, styler)
    }

    override fun onDestroy() {
        super.onDestroy()
        callbackHolder?.target = null
    }

    /**
     * Double-checked locking: the lock is taken only while the field is null, and the second check
     * inside it keeps racing threads to a single instance.
     */
    fun getComponentManager(): ActivityComponentManager {
        if (this.componentManager == null) {
            synchronized(this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = ActivityComponentManager(this, 0)
                }
            }
        }

        return this.componentManager!!
    }

    fun injectDependencies(bundle: Bundle?) {
        super.onCreate(bundle)
        val application = this.application

        if (application is GeneratedComponentManager<*>) {
            // Fetches the holder kept by the retained component and gives it creation extras on first use.
            val activityComponentManager = this.getComponentManager().owner as ActivityComponentManager
            val owner = activityComponentManager.activity
            val activity = activityComponentManager.activity as AppCompatActivity

            val provider = ViewModelProvider(
                owner.viewModelStore,
                ViewModelFactory(activity, 1),
                owner.defaultViewModelCreationExtras
            )
            val modelClass = ComponentViewModel::class
            val className = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key matches the one ViewModelProvider.get(Class) builds by default, so any
            // default lookup on this store returns the same stored ComponentViewModel across
            // configuration changes.
            val holder = (provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className,
                modelClass
            ) as ComponentViewModel).componentProvider

            callbackHolder = holder
            // The holder is filled only when empty; since onDestroy clears it, each new activity
            // instance fills it with its own extras.
            if (holder.target == null) {
                holder.target = this.defaultViewModelCreationExtras
            }
        }
    }
}
