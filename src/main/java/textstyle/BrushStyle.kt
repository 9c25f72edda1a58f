/*
 * Style backed by a brush and an alpha value that always reports an unspecified color. resolve
 * returns the block's result only when this equals UnspecifiedStyle, and otherwise returns itself.
 * Equality and hashing cover both brush and alpha.
 */
package textstyle

import app.math.Color2
import app.math.PaintBrush

class BrushStyle(
    override val brush: PaintBrush,
    val alpha: Float
) : Style {

    override val color : Color2
        get() = Color2.Unspecified
    override val alphaSafe : Float get() = alpha
    override fun resolve(block : () -> Style) : Style =
        when {
            equals(UnspecifiedStyle) -> block.invoke()
            else -> this
        }

    override fun merge(other : Style) : Style =
        androidx.compose.ui.text.style.a_2.a(this, other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        if (brush != other.brush) return false
        // Float compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$brush, alpha=$alpha)"
    }
}
