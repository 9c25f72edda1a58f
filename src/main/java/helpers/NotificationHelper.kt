package helpers

import dagger.hilt.internal.GeneratedComponentManager

/**
 * Finds the component behind an owner: an application, activity, fragment or service that manages
 * a component hands that component over; a component is returned as it is. The entry point class
 * names what the caller reads from the result, which the caller casts.
 */
object NotificationHelper {
    @JvmStatic
    fun getEntryPoint(entryPoint: Class<*>, owner: Any): Any =
        if (owner is GeneratedComponentManager<*>) owner.generatedComponent() else owner
}
