/*
 * Text span that applies a DrawingStyle to the TextPaint each time the text is drawn, switching
 * the paint between fill and stroke.
 */
package app.text.style

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import drawing.DrawingStyle
import drawing.FillStyle
import drawing.StrokeStyle

class PaintStyleSpan(
    val style: DrawingStyle,
) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(paint: TextPaint?) {
        if (paint == null) return
        // A style that is neither FillStyle nor a StrokeStyle leaves the paint unchanged.
        if (style == FillStyle) {
            paint.style = Paint.Style.FILL
        } else if (style is StrokeStyle) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = style.width
            paint.strokeMiter = style.miter
            // Join codes 0, 1 and 2 map to miter, round and bevel. Any other value falls back to
            // miter.
            paint.strokeJoin = when (style.join) {
                0 -> Paint.Join.MITER
                1 -> Paint.Join.ROUND
                2 -> Paint.Join.BEVEL
                else -> Paint.Join.MITER
            }
            // Cap code 0 and any unknown code give a butt cap.
            paint.strokeCap = when (style.cap) {
                1 -> Paint.Cap.ROUND
                2 -> Paint.Cap.SQUARE
                else -> Paint.Cap.BUTT
            }
            paint.pathEffect = null
        }
    }
}
