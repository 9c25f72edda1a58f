/*
 * Inflates one plan card from subscribe_item and finds its eight inner views by id under that
 * root. Each lookup names the view class its field expects. A missing id makes requireViewById
 * throw, so a card is never returned with only some of its views bound.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.priveno.android.R

/**
 * The views of one plan card (layout subscribe_item).
 */
class SubscribeItemBinding(
    val root: View,
    val popularCard: View,
    val title: TextView,
    val activeBadge: View,
    val icon: ImageView,
    val description: TextView,
    val trialNotice: TextView,
    val features: LinearLayout,
    val button: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubscribeItemBinding {
            // Inflates unattached so the card's own root is returned. Attaching to the parent,
            // when asked, happens on the next line.
            val root = inflater.inflate(R.layout.subscribe_item, parent, false)
            if (attachToParent) parent?.addView(root)
            // The explicit type arguments pick the class for each lookup, and they match the
            // constructor's parameter types in order.
            return SubscribeItemBinding(
                root,
                root.requireViewById<View>(R.id.popularCard),
                root.requireViewById<TextView>(R.id.title),
                root.requireViewById<View>(R.id.activeBadge),
                root.requireViewById<ImageView>(R.id.icon),
                root.requireViewById<TextView>(R.id.description),
                root.requireViewById<TextView>(R.id.trialNotice),
                root.requireViewById<LinearLayout>(R.id.features),
                root.requireViewById<Button>(R.id.button),
            )
        }
    }
}
