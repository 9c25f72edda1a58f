/*
 * Drives light status and navigation bars through the window's WindowInsetsController and mirrors
 * each change into the legacy decor view visibility flags. The controller is captured once at
 * construction, and every method dereferences it with `!!`, so a window without an insets
 * controller throws on first use. isLightStatusBar stays open for subclasses, while both setters
 * are final.
 */
package app.systemui

import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import contacts.ContactManager
import messaging.MessageHandler

open class ModernSystemBarsController(
    val window: Window,
    contactManager: ContactManager,
) : MessageHandler() {

    /**
     * This is read once here, so a controller the window hands out later is not seen by this
     * instance.
     */
    val insetsController: WindowInsetsController? = window.insetsController

    override fun isLightStatusBar(): Boolean {
        // The controller is handed to SystemBarsAppearanceHelper before its appearance bits are
        // read.
        SystemBarsAppearanceHelper.refreshAppearance(insetsController)
        return insetsController!!.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0
    }

    final override fun setLightStatusBar(isLight: Boolean) {
        if (isLight) {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView()
                    .getSystemUiVisibility() or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

            }
            // The first argument is the value and the second is the mask, so only the light status
            // bit changes; passing 0 with the same mask clears it.
            insetsController!!.setSystemBarsAppearance(APPEARANCE_LIGHT_STATUS_BARS,
                APPEARANCE_LIGHT_STATUS_BARS);
        } else {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView()
                    .getSystemUiVisibility()
                    and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())

            }
            insetsController!!.setSystemBarsAppearance(0, APPEARANCE_LIGHT_STATUS_BARS);
        }
    }

    final override fun setLightNavigationBar(isLight: Boolean) {
        if (isLight){
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView()
                    .getSystemUiVisibility() or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

            }
            // The same value-and-mask pattern touches only the navigation bar bit and leaves the
            // status bar appearance untouched.
            insetsController!!.setSystemBarsAppearance(APPEARANCE_LIGHT_NAVIGATION_BARS,
                APPEARANCE_LIGHT_NAVIGATION_BARS)
        } else {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(window.getDecorView()
                    .getSystemUiVisibility()
                    and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())

            }
            insetsController!!.setSystemBarsAppearance(0, APPEARANCE_LIGHT_NAVIGATION_BARS);
        }
    }
}
