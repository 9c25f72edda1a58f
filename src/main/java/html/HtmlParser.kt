package html

import android.text.Html
import android.text.Spanned

object HtmlParser {
    /** Html.fromHtml with the given flags (Html.FROM_HTML_MODE_*). */
    fun fromHtml(flags: Int, source: String): Spanned = Html.fromHtml(source, flags)
}
