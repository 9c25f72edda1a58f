package navigation

import android.content.Context
import android.provider.Settings
import androidx.fragment.app.Fragment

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

    /** Opens the app's own deep [link] (sbapp://...) from [fragment]. */
    @JvmStatic
    fun openDeepLink(fragment: Fragment, link: String) = fragment.navigateToLink(link)
}
