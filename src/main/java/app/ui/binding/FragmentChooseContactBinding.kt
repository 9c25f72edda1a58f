/*
 * Inflates the choose-contact layout and collects its views. Each lookup uses requireViewById,
 * which throws for a missing id; the three buttons are held as plain views, so callers can only
 * use View methods on them.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priveno.android.R

/** The views of the choose-contact screen (layout fragment_choose_contact). */
class FragmentChooseContactBinding(
    val root: View,
    val toolbar: ToolbarViewsBinding,
    val countText: TextView,
    val recyclerView: RecyclerView,
    val firstButton: View,
    val secondButton: View,
    val thirdButton: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChooseContactBinding {
            // Inflated unattached so the parent can supply layout parameters; it is added below
            // only on request.
            val root = inflater.inflate(R.layout.fragment_choose_contact, parent, false)
            // A null parent leaves the view unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return FragmentChooseContactBinding(
                root,
                ToolbarViewsBinding.bind(root.requireViewById(R.id.toolbar)),
                root.requireViewById(R.id.countText),
                root.requireViewById(R.id.recyclerView),
                root.requireViewById(R.id.firstButton),
                root.requireViewById(R.id.secondButton),
                root.requireViewById(R.id.thirdButton),
            )
        }
    }
}
