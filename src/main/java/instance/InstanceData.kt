package instance

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/** RxJava's process-wide handler for errors that no subscriber can take (undeliverable errors). */
object InstanceData {
    @JvmStatic
    var instanceDataListener: Consumer<in Throwable>?
        get() = RxJavaPlugins.getErrorHandler()
        set(value) = RxJavaPlugins.setErrorHandler(value)
}
