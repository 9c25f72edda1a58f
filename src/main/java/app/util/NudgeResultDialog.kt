package app.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.priveno.android.R
import com.priveno.android.ui.MainActivity

/**
 * The one role of the R8-merged ContextHelper that the app builds (its kind 4): after the beacon's nudge
 * button, tells on the live MainActivity whether the check-in went out.
 */
public class NudgeResultDialog(val context: Context?, val kind: Int) {

    public fun showDialog(isFuture: Boolean) {
        val messageId = if (isFuture) R.string.nudge_sent else R.string.location_access_needed
        // context must be non-null, because getString runs before the activity check.
        val obj: String = context!!.getString(messageId)
        // With no live MainActivity, no dialog is shown.
        val activity: MainActivity = MainActivity.instance.get() ?: return
        AlertDialog.Builder(activity)
            .setTitle(null)
            .setCancelable(true)
            .setMessage(obj)
            .setPositiveButton("OK", null)
            .show()
    }
}
