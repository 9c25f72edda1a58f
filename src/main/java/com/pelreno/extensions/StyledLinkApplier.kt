package com.pelreno.extensions

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.widget.TextView
import com.pelreno.Styler
import com.pelreno.view.StyledTextView
import html.HtmlParser
import java.lang.ref.WeakReference

/**
 * Parses [text] as HTML and wraps each of its links in a [StyledSpan]
 * that applies the link style named [styleName].
 *
 * Without a style name or text, [text] is set as it is (when not null).
 */
fun TextView.applyStyledLinks(
    styler: Styler,
    styleName: String?,
    text: CharSequence?
) {
    // This is recorded before the checks below, so it changes even when no links are styled.
    if (this is StyledTextView) {
        linkStyleName = styleName
    }

    if (styleName.isNullOrBlank() || text.isNullOrBlank()) {
        if (text != null) {
            this.text = text
        }
        return
    }

    val style = styler.getStyle(styleName)

    // With an unknown style the text is set as it is, without styled links.
    if (style == null) {
        this.text = text
        return
    }

    val fullText = text.toString()
    val spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        HtmlParser.fromHtml(0, fullText)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(fullText)
    }
    val builder = SpannableStringBuilder(spannable)
    val existingSpans = builder.getSpans(0, builder.length, URLSpan::class.java)

    // Each link keeps its range and URL; only the span type changes.
    for (span in existingSpans) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)

        builder.removeSpan(span)
        val rawUrl = span.url
        builder.setSpan(
            StyledSpan(WeakReference(this), style, rawUrl),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    this.text = SpannableString.valueOf(builder)
}

object StyledLinkApplier {
    @JvmStatic
    fun applyStyledLinks(view: TextView, styler: Styler, styleName: String?, text: CharSequence?) =
        view.applyStyledLinks(styler, styleName, text)
}
