/*
 * Builds the whole add-media screen in code: a ScrollView holding one vertical column, with
 * related views grouped into small holder classes. inflate uses the inflater only for its context
 * and adds the root to the parent only on request. Each holder keeps its container and the views
 * inside it, so callers reach, say, a slot's remove button through mediaSlots.
 */
package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.priveno.android.R

/**
 * The add-media screen's views, built in code as no add-media layout ships: the toolbar, title and
 * description inputs, the three media slots, the location row, the comments switch and the
 * publish button.
 */
class FragmentAddMediaBinding(
    val root: ScrollView,
    val toolbar: Toolbar,
    val titleInput: Input,
    val descriptionInput: Input,
    val mediaSlots: MediaSlots,
    val linearText: LinearText,
    val disableCommentToggle: Toggle,
    val button: Button,
) {
    /**
     * A row with the back arrow first and the action text after it.
     */
    class Toolbar(val layout: LinearLayout, val backButton: ImageButton, val actionView: TextView)

    class Input(val editText: EditText)

    /**
     * Index n of the images matches index n of the remove buttons: remove1 sits beside image1, and
     * so on.
     */
    class MediaSlots(
        val layout: LinearLayout,
        val addButton: Button,
        val image1: ImageView,
        val image2: ImageView,
        val image3: ImageView,
        val remove1: Button,
        val remove2: Button,
        val remove3: Button,
    )

    /** The location row: [textView] shows the place's name. */
    class LinearText(val layout: LinearLayout, val textView: TextView)

    /**
     * Holds only the check box labelled with add_event_disable_comments.
     */
    class Toggle(val checkBox: CheckBox)

    companion object {
        /**
         * No layout resource is inflated; the parameters only mirror the usual inflate signature.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAddMediaBinding {
            val context = inflater.context
            // A ScrollView takes one direct child, so every view goes into the column below.
            val root = ScrollView(context)
            val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            root.addView(column)

            val toolbar = Toolbar(
                LinearLayout(context),
                ImageButton(context).apply { setImageResource(R.drawable.arrow_back_24px) },
                TextView(context)
            )
            toolbar.layout.addView(toolbar.backButton)
            toolbar.layout.addView(toolbar.actionView)
            val titleInput = Input(EditText(context).apply { setHint(R.string.add_event_title_hint) })
            // minLines = 3 keeps the description box at least three lines high even when empty.
            val descriptionInput = Input(EditText(context).apply { setHint(R.string.add_event_description_hint); minLines = 3 })

            val slots = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val addButton = Button(context).apply { setText(R.string.add_event_add_media) }
            // Three image views, each sized by slotImage, and three remove buttons with the same
            // label.
            val images = List(3) { slotImage(context) }
            val removes = List(3) { Button(context).apply { setText(R.string.add_event_remove_media) } }
            slots.addView(addButton)
            // Each row pairs images[i] with removes[i], the same pairing MediaSlots keeps below;
            // the add button sits above the three rows.
            for (i in 0..2) {
                val row = LinearLayout(context)
                row.addView(images[i])
                row.addView(removes[i])
                slots.addView(row)
            }
            val mediaSlots = MediaSlots(slots, addButton, images[0], images[1], images[2], removes[0], removes[1], removes[2])

            // The location row is a layout holding only its text view.
            val linearText = LinearText(LinearLayout(context), TextView(context))
            linearText.layout.addView(linearText.textView)
            val toggle = Toggle(CheckBox(context).apply { setText(R.string.add_event_disable_comments) })
            val button = Button(context).apply { setText(R.string.add_event_media_publish_button_text) }

            // This list order is the screen's top-to-bottom order.
            listOf(toolbar.layout, titleInput.editText, descriptionInput.editText, slots, linearText.layout, toggle.checkBox, button)
                .forEach { column.addView(it) }
            // A null parent leaves the screen unattached even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return FragmentAddMediaBinding(root, toolbar, titleInput, descriptionInput, mediaSlots, linearText, toggle, button)
        }

        private fun slotImage(context: Context): ImageView {
            // 96 dp in pixels, truncated by toInt(): at density 2.0 this is 192 px, at 1.33 it is
            // 127.68, kept as 127.
            val size = (96 * context.resources.displayMetrics.density).toInt()
            // LinearLayout parameters, as each image is added to a LinearLayout row.
            return ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        }
    }
}
