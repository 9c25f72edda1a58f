/*
 * Reads and sets the light status bar state by editing the decor view's system UI visibility bits.
 * Subclasses such as LegacyNavigationBarController reuse the add and clear helpers for other bars.
 */
package app.systemui

import android.view.View
import android.view.Window
import android.view.WindowManager
import contacts.ContactManager
import messaging.MessageHandler

open class LegacySystemBarsController(
    val window: Window,
    contactManager: ContactManager,
) : MessageHandler() {

    final override fun isLightStatusBar(): Boolean {
        // Infix `and` binds tighter than `!=`, so the visibility is masked first and the result is
        // true only when the light status bit is set.
        return window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0
    }

    final override fun setLightStatusBar(isLight: Boolean) {
        if (isLight) {
            // Translucency must be cleared and bar backgrounds enabled for the light flag to take
            // effect; turning light off leaves those window flags as they are.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            clearSystemUiFlags(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
    }

    fun clearSystemUiFlags(flags: Int) {
        window.decorView.apply {
            // AND with the inverted mask clears only the given bits, so every other visibility
            // flag keeps its value.
            systemUiVisibility = systemUiVisibility and flags.inv()
        }
    }

    fun addSystemUiFlags(flags: Int) {
        window.decorView.apply {
            systemUiVisibility = systemUiVisibility or flags
        }
    }
}
