/*
 * Builds the live map's contact card in code rather than from a layout: a vertical column of an
 * avatar, three text rows and a row of three labelled buttons. create returns the views
 * unattached; the caller adds root where it is needed.
 */
package app.ui.binding

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.priveno.android.R

/** The live map's card of the selected contact: avatar, name, place, status and three actions. */
class ContactCardBinding(
    val root: LinearLayout,
    val avatar: ImageView,
    val nameText: TextView,
    val snippetText: TextView,
    val statusText: TextView,
    val callCard: LinearLayout,
    val callLabel: Button,
    val directionsCard: Button,
    val messageCard: Button,
) {
    companion object {
        fun create(context: Context): ContactCardBinding {
            // The vertical root stacks views in the order they are added; callCard keeps the
            // default horizontal orientation, so its three buttons sit side by side.
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val avatar = ImageView(context)
            val nameText = TextView(context)
            val snippetText = TextView(context)
            val statusText = TextView(context)
            val callCard = LinearLayout(context)
            // Only the buttons get text here; avatar and the three text rows stay empty until the
            // caller fills them.
            val callLabel = Button(context).apply { setText(R.string.livemap_call) }
            val directionsCard = Button(context).apply { setText(R.string.livemap_directions) }
            val messageCard = Button(context).apply { setText(R.string.livemap_message) }
            callCard.addView(callLabel)
            callCard.addView(directionsCard)
            callCard.addView(messageCard)
            // This list order is the card's top-to-bottom order.
            listOf(avatar, nameText, snippetText, statusText, callCard).forEach { root.addView(it) }
            // callCard and callLabel are separate fields: the row holding all three buttons, and
            // the call button inside it.
            return ContactCardBinding(root, avatar, nameText, snippetText, statusText, callCard, callLabel, directionsCard, messageCard)
        }
    }
}
