package support

import app.di.AppComponent
import app.di.SwitchingProvider
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * A cached binding of AppComponent: its SwitchingProvider builds the object on the first get(),
 * and every later get() returns that same object.
 */
object Providers {
    @JvmStatic
    fun cached(component: AppComponent, index: Int): Provider<*> =
        DoubleCheck.provider<Any>(SwitchingProvider<Any>(component, index))
}
