/*
 * Inflates one settings row from item_version_item and finds its icon, title and the two badge
 * views by id. Any missing id throws during inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priveno.android.R

/**
 * The views of one settings row (layout item_version_item).
 */
class VersionItemBinding(
    val root: View,
    val icon: ImageView,
    val title: TextView,
    val badge: View,
    val newBadge: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VersionItemBinding {
            // Inflates unattached, so the returned root is the row and not the parent. The next
            // line attaches it only when attachToParent is true.
            val root = inflater.inflate(R.layout.item_version_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return VersionItemBinding(
                root,
                root.requireViewById<ImageView>(R.id.icon),
                root.requireViewById<TextView>(R.id.title),
                root.requireViewById<View>(R.id.badge),
                root.requireViewById<View>(R.id.newBadge),
            )
        }
    }
}
