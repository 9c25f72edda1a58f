/*
 * Builds the live map screen's view tree in code and keeps a reference to each view it makes.
 * inflate stacks three layers in a root FrameLayout: the map filling the whole area, a row of
 * labels and buttons pinned to the top, and a vertical overlay pinned to the bottom. That overlay
 * holds the contact group, hidden at first, and a column with the emergency card, also hidden,
 * above the hold area. inflate creates every view and passes each one positionally to the
 * constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.priveno.android.R
import com.priveno.android.widget.CountdownTouchLayout
import com.priveno.android.widget.map.MapViewWrapper

/**
 * The live map's views, built in code as no live map layout ships: the map, the map-type labels,
 * the clear, save and refresh buttons, the selected contact's card with its path toggle, the
 * emergency card and the footsteps hold area.
 */
class LiveMapBinding(
    val root: FrameLayout,
    val mapContainer: FrameLayout,
    val mapView: MapViewWrapper,
    val layout1: LinearLayout,
    val statusLabel: TextView,
    val mapLabel: TextView,
    val imageButton: Button,
    val button: Button,
    val actionButton: Button,
    val overlayLayout: LinearLayout,
    val group: LinearLayout,
    val contactCard: ContactCardBinding,
    val toggleButton: ToggleButton,
    val layout: LinearLayout,
    val emergencyCard: TextView,
    val countdownLayout: CountdownTouchLayout,
    val countdownLabel: TextView,
) {
    companion object {
        /**
         * parent is used only to attach root when attachToParent is true. A null parent leaves
         * root unattached, and root is still returned.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LiveMapBinding {
            val context = inflater.context
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val root = FrameLayout(context)
            val mapContainer = FrameLayout(context)
            val mapView = MapViewWrapper(context, null)
            // The map container is added to root first, and a FrameLayout draws later children on
            // top of earlier ones, so the top row and bottom overlay float over the map.
            mapContainer.addView(mapView, FrameLayout.LayoutParams(match, match))
            root.addView(mapContainer, FrameLayout.LayoutParams(match, match))

            val layout1 = LinearLayout(context)
            // The literal is above Int.MAX_VALUE, so Kotlin types it as a Long. toInt keeps its
            // low 32 bits, which is the ARGB int that setTextColor takes, with alpha FF meaning
            // fully opaque.
            val statusLabel = TextView(context).apply { setText(R.string.livemap_normal); setTextColor(0xFF808080.toInt()) }
            val mapLabel = TextView(context).apply { setText(R.string.livemap_satellite); setTextColor(0xFF808080.toInt()) }
            val imageButton = Button(context).apply {
                setText(R.string.livemap_clear)
                // A relative drawable sits at the start side and moves to the right in
                // right-to-left layouts. The zeros leave the top, end and bottom sides without a
                // drawable.
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_clear_map, 0, 0, 0)
            }
            val button = Button(context).apply { setText(R.string.livemap_save) }
            val actionButton = Button(context).apply { setText(R.string.livemap_refresh) }
            // A LinearLayout is horizontal by default, so the list order is the start-to-end order
            // of the row.
            listOf(statusLabel, mapLabel, imageButton, button, actionButton).forEach { layout1.addView(it) }
            root.addView(layout1, FrameLayout.LayoutParams(match, wrap, android.view.Gravity.TOP))

            // The overlay is vertical, so the contact group sits above the emergency and hold
            // column.
            val overlayLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // The group starts GONE, so it takes no space in the overlay until it is made visible.
            val group = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
            val contactCard = ContactCardBinding.create(context)
            // textOn and textOff get the same string, so the label stays the same whichever state
            // the toggle is in.
            val toggleButton = ToggleButton(context).apply {
                textOn = context.getString(R.string.livemap_track_path)
                textOff = context.getString(R.string.livemap_track_path)
                // ToggleButton.setChecked syncs the shown text to textOn or textOff. Setting it
                // after both texts are assigned makes the button show the label now, not only
                // after its first state change.
                isChecked = false
            }
            // The contact card is added before the toggle, so the card is drawn above the path
            // toggle.
            group.addView(contactCard.root)
            group.addView(toggleButton)
            overlayLayout.addView(group)
            val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // The emergency card starts GONE, so at first only the hold area shows in this column.
            val emergencyCard = TextView(context).apply { setText(R.string.livemap_emergency); visibility = View.GONE }
            val countdownLayout = CountdownTouchLayout(context, null)
            val countdownLabel = TextView(context).apply { setText(R.string.countdown_start_hold_text) }
            // The hold area gets the label as its child.
            countdownLayout.addView(countdownLabel)
            layout.addView(emergencyCard)
            layout.addView(countdownLayout)
            overlayLayout.addView(layout)
            // With width MATCH_PARENT and height WRAP_CONTENT, Gravity.BOTTOM anchors the overlay
            // to the bottom edge, growing upward as hidden parts become visible.
            root.addView(overlayLayout, FrameLayout.LayoutParams(match, wrap, android.view.Gravity.BOTTOM))

            // root is added without explicit layout params, so the parent's default params apply.
            if (attachToParent) parent?.addView(root)
            // The arguments are positional and several share a type (three Buttons, several
            // LinearLayouts and TextViews). A swapped pair still compiles, so this order has to
            // match the constructor's parameter order.
            return LiveMapBinding(
                root, mapContainer, mapView, layout1, statusLabel, mapLabel, imageButton, button, actionButton,
                overlayLayout, group, contactCard, toggleButton, layout, emergencyCard, countdownLayout, countdownLabel
            )
        }
    }
}
