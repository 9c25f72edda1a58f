package display

import android.app.Activity
import androidx.core.view.WindowCompat
import com.pelreno.Styler

/**
 * Window set-up for SplashActivity: it draws behind the system bars (its fragments place their
 * content with SafeAreas), and its injected styler becomes the shared one.
 */
object MessageHandler {

    @JvmStatic
    fun configure(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    @JvmStatic
    fun applyStyler(activity: Activity, styler: Styler) {
        if (Styler.instance == null) {
            Styler.instance = styler
        }
    }
}
