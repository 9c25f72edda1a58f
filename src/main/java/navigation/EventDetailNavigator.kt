package navigation

import android.content.Context
import android.provider.Settings

/**
 * Static helpers that the screens call by this name.
 */
object EventDetailNavigator {

    /**
     * Whether the app may show itself over other apps, which it needs to place the emergency call
     * from the background.
     */
    @JvmStatic
    fun isFullDiscEnabled(context: Context): Boolean = Settings.canDrawOverlays(context)
}
