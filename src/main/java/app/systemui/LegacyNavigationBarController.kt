/*
 * Switches the navigation bar between light and dark through legacy decor view flags, and inherits
 * status bar handling and the flag helpers from LegacySystemBarsController.
 */
package app.systemui

import android.view.View
import android.view.Window
import android.view.WindowManager
import contacts.ContactManager

class LegacyNavigationBarController(
    window: Window,
    contactManager: ContactManager,
) : LegacySystemBarsController(window, contactManager) {

    override fun setLightNavigationBar(boolean: Boolean) {
        // Light mode also drops translucency and lets the window draw bar backgrounds; dark mode
        // only clears the flag.
        if (boolean) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        } else {
            this.clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
    }
}
