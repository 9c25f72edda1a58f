/*
 * Inflates new_contact and collects its views. The toolbar is bound through
 * ToolbarViewsBinding.bind, and the save button is that binding's actionView rather than a view
 * found by id. The country row, flag, country text and the four edit fields are looked up under
 * the root, and each one throws if its id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.ToolbarViewsBinding
import com.priveno.android.R

/**
 * The views of the new-contact screen (layout new_contact). The save button is the toolbar's
 * action view.
 */
class NewContactBinding(
    val root: View,
    val toolbar: ToolbarViewsBinding,
    val saveButton: View,
    val countryLayout: View,
    val flag: ImageView,
    val countryText: TextView,
    val firstName: EditText,
    val lastName: EditText,
    val phone: EditText,
    val email: EditText,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewContactBinding {
            val root = inflater.inflate(R.layout.new_contact, parent, false)
            if (attachToParent) parent?.addView(root)
            // The toolbar binding must exist before the constructor call, because the save-button
            // argument is read from it.
            val toolbar = ToolbarViewsBinding.bind(root.requireViewById(R.id.toolbar))
            return NewContactBinding(
                root,
                toolbar,
                toolbar.actionView,
                root.requireViewById(R.id.countryLayout),
                root.requireViewById(R.id.flag),
                root.requireViewById(R.id.countryText),
                root.requireViewById(R.id.firstName),
                root.requireViewById(R.id.lastName),
                root.requireViewById(R.id.phone),
                root.requireViewById(R.id.email),
            )
        }
    }
}
