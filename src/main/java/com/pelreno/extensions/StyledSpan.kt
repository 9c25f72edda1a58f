package com.pelreno.extensions

import android.content.res.Resources
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import com.pelreno.view.StyledTextView
import style.FontIdResolver
import app.style.Style
import typefaces.FontLoader
import java.lang.ref.WeakReference

/**
 * A URLSpan that applies a style's textColor, fontSize and font name attributes
 * to the hyperlink text.
 *
 * The [viewRef] is a weak reference to the owning view; it supplies the context
 * for loading fonts and tells whether the view is in edit mode.
 */
internal class StyledSpan(
    private val viewRef: WeakReference<View>,
    private val style: Style,
    url: String
) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        // The superclass sets link color and underline first; the assignments below override them.
        super.updateDrawState(ds)

        // underline the link text
        ds.isUnderlineText = true

        // remove any background color the platform may have set
        ds.bgColor = Color.TRANSPARENT

        // read the link specific attributes
        val color = style.getColor("textColor")

        if (color != null) {
            ds.color = color.toInt()
        }

        val fontSize = style.getFloat("fontSize")

        if (fontSize != null) {
            // fontSize is in sp and uses the system display metrics rather than the view's; 14 sp
            // at scaledDensity 2.0 gives 28 px.
            ds.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                fontSize.toFloat(),
                Resources.getSystem().displayMetrics
            )
        }

        // fonts are not loaded while the view is in edit mode
        val view = viewRef.get()

        // A collected view passes this check, but its context is then null, so no font is set.
        if (view == null || !view.isInEditMode) {
            val fontName = style.getFontName()
            if (fontName != null) {
                val context = viewRef.get()?.context
                if (context != null) {
                    val resId = FontIdResolver.resolve(fontName)
                    // An id of 0 is skipped, so the paint keeps the typeface it already has.
                    if (resId != 0) {
                        ds.typeface = FontLoader.load(context, resId)
                    }
                }
            }
        }
    }

    override fun onClick(widget: View) {
        // Only non-StyledTextView widgets get URLSpan's default handling; a StyledTextView without
        // a listener ignores the click.
        val view = widget as? StyledTextView ?: run {
            super.onClick(widget)
            return
        }
        url?.let { view.linkClickListener?.invoke(it) }
    }
}
