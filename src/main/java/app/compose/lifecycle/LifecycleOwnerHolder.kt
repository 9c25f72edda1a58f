package app.compose.lifecycle

import androidx.compose.runtime.n_2
import androidx.lifecycle.u_2
import annotations.Excluded
import locals.StaticLocal

object LifecycleOwnerHolder {

    // Reuses the local published by compose-ui when it can be found and is not marked as excluded.
    val localLifecycleOwner: n_2 =
        try {
            // Any failure here, such as a missing class or method, is caught and falls back to a
            // local whose default errors when no owner is provided.
            u_2::class.java.classLoader
                ?.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")?.getMethod("getLocalLifecycleOwner")
                ?.takeIf { !it.annotations.any { it is Excluded } }
                ?.invoke(null) as? n_2
        } catch (e : Throwable) {
            null
        } ?: StaticLocal { error("LifecycleOwner not provided") }
}
