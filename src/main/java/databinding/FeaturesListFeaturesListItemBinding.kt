/*
 * Inflates one plan feature line and looks up its icon, title and description by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.priveno.android.R

/**
 * One feature line of a plan card (layout features_list_features_list_item).
 */
class FeaturesListFeaturesListItemBinding(
    val root: View,
    val featureIcon: ImageView,
    val featureTitle: TextView,
    val featureDescription: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeaturesListFeaturesListItemBinding {
            // The parent supplies layout parameters during inflation even when attachToParent is
            // false, so the line keeps its XML sizes.
            val root = inflater.inflate(R.layout.features_list_features_list_item, parent, false)
            if (attachToParent) parent?.addView(root)
            // A missing id throws IllegalArgumentException. A view of another class than the
            // parameter type fails with ClassCastException.
            return FeaturesListFeaturesListItemBinding(
                root,
                root.requireViewById<ImageView>(R.id.featureIcon),
                root.requireViewById<TextView>(R.id.featureTitle),
                root.requireViewById<TextView>(R.id.featureDescription),
            )
        }
    }
}
