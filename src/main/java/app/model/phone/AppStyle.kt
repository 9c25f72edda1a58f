/*
 * Value type pairing a background style with a title text appearance. Equality compares both
 * fields with their own equals. The hash starts from the background's hash and passes it,
 * multiplied by 31, to FormatUtils.j together with a fixed constant and the title appearance.
 */
package app.model.phone

import background.BackgroundStyle
import typography.TextAppearance
import util.FormatUtils

public data class AppStyle(
    val background : BackgroundStyle,
    val titleText : TextAppearance,
) {

    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is AppStyle) return false

        if (background != other.background) return false
        if (titleText != other.titleText) return false

        return true
    }

    override fun hashCode() : Int {
        var result = background.hashCode()
        result = FormatUtils.j(result * 31, 887503681, titleText)
        return result
    }

    override fun toString() : String {
        return "AppStyle(background=$background, titleText=$titleText, tintColor=null, selected=null, thumbColor=null, tickColor=null, trackColorActive=null, trackColorInactive=null)"
    }
}
