package stylemodel

import android.graphics.Color
import app.style.Style

/**
 * The parsed style sheet: its variables ("$globalCardBackgroundColor") and its styles by name
 * (".title").
 */
class ParsedStyles(val variables: Map<String, Any>, val styles: Map<String, Style>) {

    /** A colour variable of the sheet; null when it is absent or not a colour. */
    fun getColor(variableName: String): Int? {
        val value = variables[variableName] as? String ?: return null
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
