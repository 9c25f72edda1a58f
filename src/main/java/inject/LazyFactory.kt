package inject

import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/** A binding taken lazily: nothing is built until the first get(), then that object is kept. */
object LazyFactory {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> of(provider: Provider<*>): Lazy<T> = DoubleCheck.lazy<T>(provider as Provider<T>)
}
