package unlock

import android.view.View
import com.priveno.android.ui.unlockFeatureDialog.UnlockFeatureDialog
import navigation.navigateTo

/**
 * The unlock sheet's clicks: [action] 0 (the button) opens the plans screen, which also closes the
 * sheet; any other action (the icon) only closes it.
 */
class UnlockFeatureClickListener(private val dialog: UnlockFeatureDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> dialog.navigateTo("sbapp://subscribe")
            else -> dialog.dismiss()
        }
    }
}
