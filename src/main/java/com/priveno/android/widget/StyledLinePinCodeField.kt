/*
 * Draws a pin entry field as a row of underlines, one per character, each typed character centred
 * above its line. While focused, a blinking cursor marks the next empty position and the highlight
 * type picks which lines use the highlight paint. onMeasure sets singleFieldWidth, which onDraw
 * uses to place every line, so a measure must come before drawing. Text, cursor and height are all
 * measured from the same bottom line, using yPadding, the baselineOffset attribute, text size and
 * line thickness.
 */
package com.priveno.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.poovam.pinedittextfield.HighlightType
import com.priveno.android.R
import pinfield.PinFieldBase
import app.styler.view.ViewStyler

/*
    *
    * Styled pin code field with lines
    *
*/

class StyledLinePinCodeField(context: Context, attr: AttributeSet) : PinFieldBase(context, attr) {
	private var baselineOffset: Float = 0f
	private val highlightStartInset = ViewStyler.dpToPx(2f)
	private val highlightEndInset = ViewStyler.dpToPx(5f)


	override fun onDraw(canvas: Canvas) {
		for (i in 0 until numberOfFields) {
			// Each line is inset by half the gap on both sides, with -1 meaning the default gap:
			// with field width 75 and gap 20, field 1 runs from 85 to 140.
			val startX = singleFieldWidth * i + (if (distanceInBetween == -1f) defaultDistanceInBetween else distanceInBetween) / 2
			val stopX = singleFieldWidth + singleFieldWidth * i - (if (distanceInBetween == -1f) defaultDistanceInBetween else distanceInBetween) / 2
			val startY = measuredHeight.toFloat() - yPadding
			val stopY = startY
			val textX = (stopX - startX) / 2 + startX
			val textY = startY - lineThickness - this.textPaint.textSize / 4 - baselineOffset
			val charAt = getCharAt(i)

			if (highlightType == HighlightType.ALL_FIELDS && hasFocus()) {
				canvas.drawLine(startX, startY, stopX, stopY, this.highlightPaint)
			}
			else {
				canvas.drawLine(startX, startY, stopX, stopY, this.fieldPaint)
			}


			if (charAt != null) {
				val text = charAt.toString()

				canvas.drawText(text, textX, textY, this.textPaint)
			}

			// The cursor goes on the field whose index equals the text length, the first empty
			// one.
			if (hasFocus() && i == text?.length ?: 0) {
				if (isCursorEnabled) {
					val hlStartY = startY - highlightStartInset - highLightThickness - baselineOffset
					val hlEndY = highlightEndInset
					val highlightPaint = this.highlightPaint

					// Blink the cursor every 500 ms.
					if (System.currentTimeMillis() - lastCursorChangeState > 500) {
						cursorCurrentVisible = !cursorCurrentVisible
						lastCursorChangeState = System.currentTimeMillis()
					}

					if (cursorCurrentVisible) {
						canvas.drawLine(textX, hlStartY, textX, hlEndY, highlightPaint)
					}

					// Asks for another draw so the blink check runs again while the field is
					// focused.
					postInvalidateDelayed(cursorTimeout)
				}
			}

			if (hasFocus()) {
				if (highlightType == HighlightType.NO_FIELDS) continue
				if (highlightType == HighlightType.CURRENT_FIELD && i == text?.length ?: 0) {
					canvas.drawLine(startX, startY, stopX, stopY, this.highlightPaint)
				}
				else if (highlightType == HighlightType.COMPLETED_FIELDS && i < text?.length ?: 0) {
					canvas.drawLine(startX, startY, stopX, stopY, this.highlightPaint)
				}
			}
		}

		// The hint is drawn centred in the view only while the text is empty or blank and the
		// field has no focus.
		if ((text!!.length == 0 || text!!.isBlank()) && (!isFocused() && hint != null && !hint.isBlank() && hint.isNotEmpty())) {
			hintPaint.textAlign = Paint.Align.CENTER
			canvas.drawText(hint.toString(), (width / 2).toFloat(), (height / 2).toFloat(), hintPaint)
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val smallestWidth = ViewStyler.dpToPx(60f).toInt()
		var width: Int
		// Wants ViewStyler.dpToPx(60f) per field. AT_MOST caps this, EXACTLY replaces it, and UNSPECIFIED
		// keeps it.
		width = smallestWidth * numberOfFields
		val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
		val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
		if (widthMode == View.MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize)
		}
		else if (widthMode == View.MeasureSpec.EXACTLY) {
			width = widthSize
		}
		// Integer division: 250 px over 4 fields gives 62 each and leaves 2 px unused.
		this.singleFieldWidth = width / numberOfFields
		val height = (yPadding + baselineOffset + this.textSize / 4 + this.lineThickness + this.textSize).toInt()
		setMeasuredDimension(width, height)
	}

	init {
		this.yPadding = ViewStyler.dpToPx(2f)

		val attributeArray = this.context.theme.obtainStyledAttributes(attr, R.styleable.LinePinField, 0, 0)
		try {
			// Index 0 of LinePinField is read as the baseline offset, which stays 0 when the
			// attribute is unset.
			this.baselineOffset = attributeArray.getDimension(0, this.baselineOffset)
		}
		finally {
			attributeArray.recycle()
		}

		ViewStyler.applyStyle(this, attr)
	}
}
