/*
 * Finds the four views of a contact row by id, either on an existing row view or on one freshly
 * inflated.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelreno.view.StyledImageView
import com.priveno.android.R

/**
 * The views of one contact row (layout contact_cell): avatar, name, phone and the check mark.
 */
class ContactCellBinding(
    val root: View,
    val avatar: StyledImageView,
    val name: TextView,
    val phone: TextView,
    val check: ImageView,
) {
    companion object {
        /**
         * Each lookup throws IllegalArgumentException when the id is missing, so a row view from
         * another layout fails at bind time.
         */
        fun bind(root: View): ContactCellBinding = ContactCellBinding(
            root,
            root.requireViewById<StyledImageView>(R.id.avatar),
            root.requireViewById<TextView>(R.id.name),
            root.requireViewById<TextView>(R.id.phone),
            root.requireViewById<ImageView>(R.id.check),
        )

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactCellBinding {
            // Inflating against parent without attaching lets the row keep the layout_ sizes from
            // its XML. The row is added to parent afterwards only when asked.
            val root = inflater.inflate(R.layout.contact_cell, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
