package pairtutorial

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** The pairing tutorial's buttons: close (kind 0) and done (kind 1) both leave the tutorial. */
class PairTutorialClickAction(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> fragment.findNavController().popBackStack()
        }
    }
}
