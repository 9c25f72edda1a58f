package app.math

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextRange

/** Styled text with links (Compose's AnnotatedString and its link annotations). */
typealias AnnotatedText = AnnotatedString
typealias AnnotationTag = LinkAnnotation
typealias LinkRange = LinkAnnotation.Url

/** The look of a link. */
fun SpanStyleRange(style: SpanStyle) = TextLinkStyles(style)

/** A selection or cursor from [start] to [end]. */
fun TextSelection(start: Int, end: Int) = TextRange(start, end)

/** Builds styled text: plain parts are appended, links laid over ranges of them. */
class AnnotatedTextBuilder {
    val builder = AnnotatedString.Builder()

    fun append(text: String) = builder.append(text)

    fun addAnnotation(link: LinkRange, start: Int, end: Int) = builder.addLink(link, start, end)
}

fun annotatedText(block: AnnotatedTextBuilder.() -> Unit): AnnotatedText =
    AnnotatedTextBuilder().apply(block).builder.toAnnotatedString()
