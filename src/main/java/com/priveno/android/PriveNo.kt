/*
 * Sets up the Application at process start: Hilt-style field injection through a component
 * manager, app-start timing marks, Firebase with Play Integrity App Check and an
 * offline-persistent Realtime Database, a styling rule for pin-code fields and a dispatch
 * listener. onCreate calls startPerformanceTracing first, so injection and super.onCreate finish
 * before any Firebase or Styler setup.
 */
package com.priveno.android

import android.app.Application
import callback.AdapterCallback
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.database.FirebaseDatabase
import com.priveno.android.widget.StyledLinePinCodeField
import com.pelreno.Styler
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import injector.AppInjector
import instance.InstanceData
import io.sentry.android.core.performance.AppStartMetrics
import listener.DispatchListener
import app.ui.style.ViewStyleApplier

class PriveNo : Application(), GeneratedComponentManager<Any> {

    companion object {
        const val DEFAULT_FLAG = 0
    }


    /**
     * Built once per Application; generatedComponent and the injection in startPerformanceTracing
     * both read their component from it.
     */
    private val lazyComponent = ApplicationComponentManager(AdapterCallback(this))
    /**
     * Makes injectPriveNo run at most once per instance, even if startPerformanceTracing is called
     * again.
     */
    private var initialized = false

    /**
     * Injects before super.onCreate, with the call bracketed by the start-metrics create and
     * post-create marks.
     */
    fun startPerformanceTracing() {
        AppStartMetrics.onApplicationCreate(this)
        if (!initialized) {
            initialized = true
            (lazyComponent.generatedComponent() as AppInjector).injectPriveNo(this)
        }
        super.onCreate()
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onCreate() {
        AppStartMetrics.onApplicationCreate(this)
        startPerformanceTracing()
        FirebaseApp.initializeApp(this)
        val firebaseAppCheck: FirebaseAppCheck = FirebaseAppCheck.getInstance()
        // Installed right after initializeApp, so later Firebase requests can carry Play Integrity
        // tokens.
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())

        val database = FirebaseDatabase.getInstance()
        // Firebase requires this before any other use of the database instance, which is why it
        // directly follows getInstance.
        database.setPersistenceEnabled(true)

        // Initialize Styler
        val applicationContext = this.applicationContext

        Styler.Companion.getInstance(applicationContext).addRule(
            ViewStyleApplier(
                StyledLinePinCodeField::class.java, arrayOf("fontSize", "backgroundColor", "fontName"), 0
            )
        )

        InstanceData.instanceDataListener = DispatchListener({ Unit }, 21)
        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun generatedComponent(): Any = lazyComponent.generatedComponent()
}
