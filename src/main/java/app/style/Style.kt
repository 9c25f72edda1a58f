package app.style

/**
 * A style of the style sheet: its own attributes over those of its parent style.
 */
class Style(attributes: HashMap<String, Any>, parent: Style?) : BaseViewStyle(attributes, parent) {

    fun getFloat(key: String): Float? = getNumber(key)?.toFloat()

    /**
     * A flat copy of this style, so that the state styles merged into it by the view styler leave
     * the sheet's own style untouched.
     */
    fun resolve(): Style = Style(HashMap(allAttributes), null)
}
