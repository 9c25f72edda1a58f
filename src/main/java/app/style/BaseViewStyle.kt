/*
 * Merges a style's own attributes over its parent's and offers typed lookups for colors, numbers
 * and the font name.
 */
package app.style

import android.graphics.Color

abstract class BaseViewStyle(
    val attributes: HashMap<String, Any>,
    val parent: Style?
) {
    internal var cachedAttributes: HashMap<String, Any>? = null
    /**
     * Built once, then cached: parent entries go in first and own attributes overwrite equal keys,
     * so changes made after the first read stay unseen until cachedAttributes is cleared.
     */
    val allAttributes: HashMap<String, Any>
        get() = cachedAttributes ?: run {
            val map = HashMap<String, Any>()
            parent?.allAttributes?.let { map.putAll(it) }
            map.putAll(attributes)
            cachedAttributes = map

            return map
        }

    fun getColor(key: String): Int? {
        val value = allAttributes.get(key) as? String

        // Only values such as "#FF0000" or eight-digit forms pass; any other string, or a
        // non-string, gives null.
        val match = value?.matches(hexColorRegex) ?: false

        return if (match && value != null) Color.parseColor(value) else null
    }

    fun getNumber(key: String): Number? {
        val value = allAttributes.get(key) as? Number

        return value
    }

    fun getFontName(): String? {
        val value = allAttributes.get("fontName") as? String

        return value
    }

    override fun toString(): String {
        return "BaseViewStyle(" +
            "allAttributes=$allAttributes" +
        ")"
    }

    companion object {
        private val hexColorRegex = "#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?".toRegex()
    }
}
