/*
 * Holds the My Info screen's views, looked up by id in the inflated my_info layout, with the
 * toolbar and subscription card views grouped into their own holders. inflate inflates the layout
 * without attaching it, adds root to parent on request, then resolves every id in one constructor
 * call. requireViewById throws when an id is not found under root, so a view missing from the
 * layout fails at inflate time rather than at first use.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.priveno.android.R

/** The views of the My Info screen (layout my_info). */
class MyInfoBinding(
    val root: View,
    val toolbar: Toolbar,
    val messageCard: View,
    val messageText: TextView,
    val editImageView: ImageView,
    val changePhotoButton: View,
    val changePasswordCard: View,
    val deleteAccountButton: View,
    val subscription: SubscriptionCard,
    val firstNameEditText: EditText,
    val lastNameEditText: EditText,
    val emailEditText: EditText,
    val countryEditText: EditText,
    val cityEditText: EditText,
    val stateEditText: EditText,
    val zipCodeEditText: EditText,
    val primaryAddressEditText: EditText,
    val dialCodeEditText: EditText,
    val phoneNumberEditText: EditText,
    val avatarImageView: ImageView,
    val avatarProgress: ProgressBar,
    val footstepsProComposeView: ComposeView,
) {
    /** The screen's bar: back, title and the edit/done button. */
    class Toolbar(val root: View, val backButton: View, val title: TextView, val actionButton: Button)

    /** The current subscription's card. */
    class SubscriptionCard(
        val root: View,
        val planName: TextView,
        val transactionDate: TextView,
        val activeCard: View,
        val priceButton: Button,
    )

    /**
     * The nested Toolbar and SubscriptionCard holders are filled in the same pass as the outer
     * fields, all from the one inflated root.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyInfoBinding {
            // Passing parent with attachToParent false lets the inflater build root's layout
            // params from parent while still returning root itself. Returning root is what the
            // lookups below need.
            val root = inflater.inflate(R.layout.my_info, parent, false)
            // A null parent skips attaching even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // Every argument is positional, and ten of them are EditTexts. Swapping two of them
            // compiles, so the order has to match the constructor's parameter order. Each lookup
            // searches root and all of its descendants.
            return MyInfoBinding(
                root,
                Toolbar(
                    root.requireViewById(R.id.myInfoToolbar),
                    root.requireViewById(R.id.toolbarBackButton),
                    root.requireViewById(R.id.toolbarTitle),
                    root.requireViewById(R.id.toolbarActionButton),
                ),
                root.requireViewById(R.id.messageCard),
                root.requireViewById(R.id.messageText),
                root.requireViewById(R.id.editImageView),
                root.requireViewById(R.id.changePhotoButton),
                root.requireViewById(R.id.changePasswordCard),
                root.requireViewById(R.id.deleteAccountButton),
                SubscriptionCard(
                    root.requireViewById(R.id.subscriptionCard),
                    root.requireViewById(R.id.subscriptionPlanName),
                    root.requireViewById(R.id.subscriptionTransactionDate),
                    root.requireViewById(R.id.subscriptionActiveCard),
                    root.requireViewById(R.id.subscriptionPriceButton),
                ),
                root.requireViewById(R.id.firstNameEditText),
                root.requireViewById(R.id.lastNameEditText),
                root.requireViewById(R.id.emailEditText),
                root.requireViewById(R.id.countryEditText),
                root.requireViewById(R.id.cityEditText),
                root.requireViewById(R.id.stateEditText),
                root.requireViewById(R.id.zipCodeEditText),
                root.requireViewById(R.id.primaryAddressEditText),
                root.requireViewById(R.id.dialCodeEditText),
                root.requireViewById(R.id.phoneNumberEditText),
                root.requireViewById(R.id.avatarImageView),
                root.requireViewById(R.id.avatarProgress),
                root.requireViewById(R.id.footstepsProComposeView),
            )
        }
    }
}
