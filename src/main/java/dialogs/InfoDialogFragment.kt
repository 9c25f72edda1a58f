package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.priveno.android.R
import navigation.navigate

/** An information dialog, opened through a navigation action of the screen that shows it. */
class InfoDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.register_success_info)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        /** Opens the dialog that [directions] lead to from [fragment]. */
        fun showFromResId(fragment: Fragment, directions: NavDirections, requestCode: Int) {
            fragment.navigate(directions)
        }
    }
}
