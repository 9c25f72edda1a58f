package dialogs

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.priveno.android.R
import navigation.navigateBack

/**
 * Runs when a message dialog is dismissed: the screen that showed it goes back; after a changed
 * pass code (kind 10) the whole pass-code flow goes, back to the screen that started it.
 */
class DialogDismissAction(private val fragment: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind != 10) return fragment.navigateBack()
        val controller = fragment.findNavController()
        while (controller.currentDestination?.id == R.id.authorizationPassCodeFragment && controller.popBackStack()) Unit
    }
}
