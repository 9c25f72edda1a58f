/*
 * Turns the style's tintColor and backgroundColor into a checked/unchecked color state list and
 * uses it to tint a toggle button's background.
 */
package app.style

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.pelreno.Styler
import com.priveno.android.R
import com.pelreno.view.StyledToggleButton

class ToggleButtonTintHandler(viewClass: Class<*>, attributeNames: Array<String>) : StyleAttributeHandler (viewClass, *attributeNames) {
    override fun apply(view: View, styler: Styler, style: Style) {
        view as StyledToggleButton

        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()

        val tintColor = style.getColor("tintColor")

        if (tintColor != null) {
            states.add(intArrayOf(android.R.attr.state_checked))
            colors.add(tintColor)
        }

        val backgroundColor = style.getColor("backgroundColor")

        if (backgroundColor != null) {
            // A negative attribute id matches when the state is absent, so this entry applies
            // while unchecked.
            states.add(intArrayOf(-android.R.attr.state_checked))
            colors.add(backgroundColor)
        }

        // A missing color drops its state entry, so the list can hold two, one or no entries.
        val colorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())

        val background = view.background

        // Layered backgrounds get only the toggle_background layer tinted, and if that layer is
        // absent nothing changes; other backgrounds get the whole tint list.
        if (background is LayerDrawable) {
            val toggleBackground = background.findDrawableByLayerId(R.id.toggle_background)

            toggleBackground?.setTintList(colorStateList)
        } else {
            view.backgroundTintList = colorStateList
        }
    }
}
