/*
 * Defines a ReplacementSpan that takes no width and draws nothing. getSize records the paint's
 * font metrics, copies them into the line's metrics and marks the span laid out. The width and
 * height getters call SpanChecks.throwIllegalState until getSize has run, so the span must be
 * measured before they are read.
 */
package text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import checks.SpanChecks
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Reserves space in the text, adjusting the line's font metrics to the paint's metrics.
 * Draws nothing.
 */
class PlaceholderSpan : ReplacementSpan() {

    /**
     * Holds the paint metrics from the last getSize. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: Paint.FontMetricsInt

    var width = 0
        get() {
            if (!laidOut) {
                SpanChecks.throwIllegalState("PlaceholderSpan is not laid out yet.")
            }
            return field
        }

    var height = 0
        get() {
            if (!laidOut) {
                SpanChecks.throwIllegalState("PlaceholderSpan is not laid out yet.")
            }
            return field
        }

    var laidOut = false

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // Nothing is drawn; the span only reserves space.
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        // Set first because the height read in the ascent clamp below goes through the checking
        // getter.
        laidOut = true

        paint.textSize
        fontMetrics = paint.fontMetricsInt

        // descent must lie below ascent: ascent -20 with descent 5 passes, while equal values are
        // rejected.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            SpanChecks.throwIllegalArgument("Invalid fontMetrics: line height can not be negative.")
        }

        // Both sizes come out as zero, so the span adds no horizontal space.
        width = ceil(0.0F).toInt()
        height = ceil(0.0F).toInt()

        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetrics.ascent
            fontMetricsInt.descent = fontMetrics.descent
            fontMetricsInt.leading = fontMetrics.leading
            // With height 0, this lifts any positive ascent to 0 and keeps a usual negative one
            // such as -20.
            if (fontMetricsInt.ascent > -height) {
                fontMetricsInt.ascent = -height
            }
            // top and bottom widen to cover the possibly changed ascent and descent.
            fontMetricsInt.top = min(fontMetrics.top, fontMetricsInt.ascent)
            fontMetricsInt.bottom = max(fontMetrics.bottom, fontMetricsInt.descent)
        }

        return width
    }
}
