/*
 * A text view that, once built from layout attributes, replaces its text size with the size from
 * the theme's medium text appearance, applied in pixels.
 */
package com.priveno.android.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatTextView

class DialogTitle : AppCompatTextView {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		val ta = this.context.obtainStyledAttributes(
				null,
				R.styleable.TextAppearance,
				android.R.attr.textAppearanceMedium,
				android.R.style.TextAppearance_Medium
		)

		val textSize = ta.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, 0)
		// Zero means the appearance gives no size, so the size from the attributes stays.
		if (textSize != 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
		}
		ta.recycle()
	}
}
