/*
 * Base class for handlers that apply named style attributes to views of one class.
 */
package app.style

import android.view.View
import com.pelreno.Styler

abstract class StyleAttributeHandler(val viewClass: Class<*>, vararg val attributeNames: String) {
    abstract fun apply(view: View, styler: Styler, style: Style)

    /**
     * Equality and hash use the view class and the attribute names, so equal handlers match as set
     * or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StyleAttributeHandler

        if (viewClass != other.viewClass) return false
        // contentEquals compares array elements; plain equality would compare array identity.
        if (!attributeNames.contentEquals(other.attributeNames)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewClass.hashCode()
        result = 31 * result + attributeNames.contentHashCode()

        return result
    }
}
