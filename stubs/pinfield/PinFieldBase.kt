// Stand-in for the pinedittextfield library's PinField (JitPack only, not served): an EditText that
// takes a fixed number of characters and holds the paints and sizes that a subclass draws its
// fields with.
package pinfield

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.text.InputFilter
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatEditText
import com.poovam.pinedittextfield.HighlightType

/**
 * Holds the paints, sizes and cursor state that a subclass draws its fields with, and caps input
 * at numberOfFields characters. This stub ignores the attributes given in layout XML and always
 * starts with 4 fields, unlike the library, which reads settings such as noOfFields, lineThickness
 * and highlightType from them.
 */
open class PinFieldBase(context: Context, attr: AttributeSet?) : AppCompatEditText(context, attr) {
    var numberOfFields: Int = 4
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
            requestLayout()
        }
    var singleFieldWidth: Int = 0
    var distanceInBetween: Float = -1f
    val defaultDistanceInBetween: Float get() = singleFieldWidth / (numberOfFields - 1f).coerceAtLeast(1f)
    var yPadding: Float = dp(10f)
    var lineThickness: Float = dp(1f)
    var highLightThickness: Float = lineThickness
    var highlightType: HighlightType = HighlightType.ALL_FIELDS
    var isCursorEnabled: Boolean = false
    var cursorCurrentVisible: Boolean = true
    var lastCursorChangeState: Long = -1
    val cursorTimeout: Long = 500

    val fieldPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = lineThickness }
    val highlightPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = highLightThickness }
    val textPaint = TextPaint().apply { isAntiAlias = true; color = currentTextColor; textSize = this@PinFieldBase.textSize; textAlign = Paint.Align.CENTER }
    val hintPaint = TextPaint().apply { isAntiAlias = true; color = currentHintTextColor; textSize = this@PinFieldBase.textSize }

    init {
        numberOfFields = 4
        setBackgroundResource(0)
        isCursorVisible = false
    }

    fun setFieldColor(color: Int) {
        fieldPaint.color = color
        invalidate()
    }

    fun setHighlightPaintColor(color: Int) {
        highlightPaint.color = color
        invalidate()
    }

    fun getCharAt(index: Int): Char? = text?.getOrNull(index)

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
}
