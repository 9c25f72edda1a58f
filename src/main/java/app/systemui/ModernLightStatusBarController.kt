/*
 * Reads the light status bar state straight from the insets controller's appearance, skipping the
 * helper refresh that the base class performs first.
 */
package app.systemui

import android.view.Window
import android.view.WindowInsetsController
import contacts.ContactManager

class ModernLightStatusBarController(
    window: Window,
    contactManager: ContactManager,
) : ModernSystemBarsController(window, contactManager) {

    override fun isLightStatusBar(): Boolean {
        return insetsController!!.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS != 0
    }
}
