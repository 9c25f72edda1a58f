package app.home.map

import android.view.View
import androidx.core.os.bundleOf
import app.analytics.event.AlertButtonClicked
import app.ui.style.CountdownTouchListener
import com.priveno.android.R
import com.priveno.android.extensions.showConfirmDialog
import com.priveno.android.ui.countDownDialog.CountdownDialogFragment
import com.priveno.android.ui.home.homeTab.HomeTabFragment
import com.priveno.android.widget.CountdownTouchLayout

/**
 * The home tab's emergency card: a long press shows the countdown, which starts the emergency
 * when it runs out (HomeTabAction 9) and is dropped when the finger lifts first; a tap on a
 * running emergency stops it; a tap on a disabled card offers to add contacts.
 */
class HomeTabCountdownListener(private val fragment: HomeTabFragment) : CountdownTouchListener {

    override fun onViewClick(view: View?) {
        fragment.viewModel.onEvent(AlertTriggered)
    }

    override fun onViewVisible(view: View?) {
        fragment.analyticsManager.logEvent(AlertButtonClicked.INSTANCE)
        // Records that a countdown dialog is showing, so onCountdownAttached dismisses it later.
        if (!fragment.countdownShown) {
            fragment.countdownShown = true
        }
        val dialog = CountdownDialogFragment()
        dialog.arguments = bundleOf("message" to R.string.customize, "timeInSec" to 3)
        dialog.onFinished = HomeTabAction(fragment, 9)
        dialog.show(fragment.childFragmentManager, "CountdownDialog")
        fragment.countdownDialog = dialog
    }

    override fun onViewHidden(view: View?) {
        fragment.showConfirmDialog(
            fragment.getString(R.string.exit),
            fragment.getString(R.string.message_exit),
            fragment.getString(R.string.confirm),
            fragment.getString(R.string.cancel),
            HomeTabAction(fragment, 10),
        )
    }

    override fun onCountdownAttached(countdownLayout: CountdownTouchLayout?) {
        // Acts only after onViewVisible set the flag. It is reset first, so a repeated release
        // does nothing.
        if (fragment.countdownShown) {
            fragment.countdownShown = false
            fragment.countdownDialog?.dismissAllowingStateLoss()
            fragment.countdownDialog = null
        }
    }
}
