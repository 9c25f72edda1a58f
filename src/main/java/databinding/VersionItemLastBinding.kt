package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priveno.android.R

/**
 * The views of the last settings row, which shows the app version (layout item_version_item_last).
 */
class VersionItemLastBinding(val root: View, val version: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VersionItemLastBinding {
            val root = inflater.inflate(R.layout.item_version_item_last, parent, false)
            if (attachToParent) parent?.addView(root)
            return VersionItemLastBinding(root, root.requireViewById<TextView>(R.id.version))
        }
    }
}
