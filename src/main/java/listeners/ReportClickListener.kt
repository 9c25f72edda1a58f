package listeners

import android.view.View
import callbacks.ContactListCallback
import com.priveno.android.R

/**
 * A list row's click: hands the item the row is bound to (kept in its tag) to the callback.
 * Mode 1 is a settings row, whose item sits under R.id.tag_settings.
 */
class ReportClickListener(private val callback: ContactListCallback, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = when (mode) {
            1 -> view.getTag(R.id.tag_settings)
            else -> view.tag
        }
        callback(item)
    }
}
