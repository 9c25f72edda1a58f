package dialogs

import androidx.fragment.app.Fragment
import navigation.navigateBack

/** Runs when a message dialog is dismissed: the screen that showed it goes back. */
class DialogDismissAction(private val fragment: Fragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment.navigateBack()
    }
}
