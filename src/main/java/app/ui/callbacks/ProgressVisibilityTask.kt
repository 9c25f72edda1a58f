/*
 * When run, shows or hides a fragment's progress view according to a stored flag.
 */
package app.ui.callbacks

import android.view.View
import com.priveno.android.ui.BaseFragment

/**
 * visibility is a flag, not a View constant. Passing View.VISIBLE, which is 0, would hide the
 * view.
 */
class ProgressVisibilityTask(fragment: BaseFragment, visibility: Int) : Runnable {
    override fun run() {
        // 0 hides the progress view, any other value shows it
        when (visibility) {
            0 -> fragment.progressView.visibility = View.GONE
            else -> fragment.progressView.visibility = View.VISIBLE
        }
    }

    val fragment: BaseFragment

    val visibility: Int

    init {
        this.fragment = fragment
        this.visibility = visibility
    }
}
