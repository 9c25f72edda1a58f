package text.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * When the last line of the layout is ellipsized, shifts the canvas horizontally by the sum of the
 * two paddings computed for that line. Adds no leading margin of its own.
 */
class EllipsisMarginSpan : LeadingMarginSpan {

    override fun drawLeadingMargin(c: Canvas?, p: Paint?, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        // Without both a layout and a paint, nothing is shifted.
        if (layout != null && p != null) {
            val line = layout.getLineForOffset(start)
            // Only the last line of the layout is considered.
            if (line == layout.lineCount - 1) {
                if (layout.getEllipsisCount(line) > 0) {
                    val startPadding = com.bumptech.glide.d_2.I(layout, line, p)
                    val padding = com.bumptech.glide.d_2.J(layout, line, p) + startPadding
                    // Skips the translate when there is no shift.
                    if (padding == 0F) return
                    c!!.translate(padding, 0F)
                }
            }
        }
    }

    /**
     * Zero, so the text is not indented; any shift comes only from the canvas translate.
     */
    override fun getLeadingMargin(first: Boolean): Int = 0
}
