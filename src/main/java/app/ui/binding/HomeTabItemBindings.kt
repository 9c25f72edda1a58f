/*
 * Three bindings for home tab list rows: an organization alert row, a past alert row and the
 * unlock-past card. Each companion inflate takes the same steps: inflate its layout unattached,
 * add the root to the parent only when asked and a parent exists, then look up every child with
 * requireViewById. A missing id throws and a view of another class fails the cast, so a finished
 * binding holds all its views.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.priveno.android.R

/** The views of an organization alert row (layout home_tab_item_organization_alert). */
class ContactCellBinding(
    val root: View,
    val senderNameText: TextView,
    val typeText: TextView,
    val dateText: TextView,
    val timeText: TextView,
    val groupNamesLayout: FlexboxLayout,
    val messageLabel: TextView,
    val messageText: TextView,
    val emailSubjectLabel: TextView,
    val emailSubjectText: TextView,
    val emailMessageLabel: TextView,
    val emailMessageText: TextView,
    val callLabel: TextView,
    val callValue: TextView,
) {
    /**
     * Builds a row from home_tab_item_organization_alert.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactCellBinding {
            val root = inflater.inflate(R.layout.home_tab_item_organization_alert, parent, false)
            // A null parent leaves the row unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // Labels and values come in pairs (messageLabel and messageText, callLabel and
            // callValue), so a caller can show or hide each pair together.
            return ContactCellBinding(
                root,
                root.requireViewById(R.id.senderNameText),
                root.requireViewById(R.id.typeText),
                root.requireViewById(R.id.dateText),
                root.requireViewById(R.id.timeText),
                root.requireViewById(R.id.groupNamesLayout),
                root.requireViewById(R.id.messageLabel),
                root.requireViewById(R.id.messageText),
                root.requireViewById(R.id.emailSubjectLabel),
                root.requireViewById(R.id.emailSubjectText),
                root.requireViewById(R.id.emailMessageLabel),
                root.requireViewById(R.id.emailMessageText),
                root.requireViewById(R.id.callLabel),
                root.requireViewById(R.id.callValue),
            )
        }
    }
}

/** The views of a past alert row (layout home_tab_item_alert). */
class ContactDetailBinding(
    val root: View,
    val status: TextView,
    val letterLabel: ImageView,
    val nameText: TextView,
    val subtitleGroup: View,
    val detailText: TextView,
    val hiddenText: TextView,
    val dateLabel: TextView,
    val dateText: TextView,
    val timeLabel: TextView,
    val timeText: TextView,
) {
    /**
     * Builds a row from home_tab_item_alert; letterLabel is looked up as an ImageView, so the
     * layout must hold an image view under that id.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactDetailBinding {
            val root = inflater.inflate(R.layout.home_tab_item_alert, parent, false)
            // Attached only on request, and only when a parent is given.
            if (attachToParent) parent?.addView(root)
            return ContactDetailBinding(
                root,
                root.requireViewById(R.id.status),
                root.requireViewById(R.id.letterLabel),
                root.requireViewById(R.id.nameText),
                root.requireViewById(R.id.subtitleGroup),
                root.requireViewById(R.id.detailText),
                root.requireViewById(R.id.hiddenText),
                root.requireViewById(R.id.dateLabel),
                root.requireViewById(R.id.dateText),
                root.requireViewById(R.id.timeLabel),
                root.requireViewById(R.id.timeText),
            )
        }
    }
}

/** The views of the "unlock past alerts" card (layout home_tab_item_unlock_past). */
class HomeTabItemUnlockPastBinding(
    val root: View,
    val closeButton: View,
    val text: TextView,
    val unlockButton: View,
) {
    /**
     * Builds the card from home_tab_item_unlock_past; its two buttons are held as plain views.
     */
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeTabItemUnlockPastBinding {
            val root = inflater.inflate(R.layout.home_tab_item_unlock_past, parent, false)
            // Attached only on request, and only when a parent is given.
            if (attachToParent) parent?.addView(root)
            return HomeTabItemUnlockPastBinding(
                root,
                root.requireViewById(R.id.closeButton),
                root.requireViewById(R.id.text),
                root.requireViewById(R.id.unlockButton),
            )
        }
    }
}
