package app.listeners

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.di.ViewModelFactoryComponent
import com.pelreno.Styler
import com.priveno.android.ui.splash.SplashActivity
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Injects an activity once its context is available: kind 0 fills SplashActivity's fields, any
 * other kind builds the activity's component, which is all that an activity without injected
 * fields needs.
 */
class ActivityContextListener(private val activity: GeneratedComponentManager<*>, private val kind: Int) :
    OnContextAvailableListener {

    private var injected = false

    override fun onContextAvailable(context: Context) {
        if (injected) return
        injected = true
        val component = activity.generatedComponent() as ViewModelFactoryComponent
        if (kind == 0) {
            (activity as SplashActivity).styler = component.appComponent.stylerProvider.get() as Styler
        }
    }
}
