package com.priveno.android.widget

import android.content.Context
import android.util.AttributeSet
import com.pelreno.view.StyledRadioButton
import java.io.IOException

class SelfBlockingRadioButton: StyledRadioButton {
	@Throws(
		IOException::class
	)
	constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

	/**
	 * Time of the last accepted click, shared by all instances: a click within 1000 ms of it is ignored.
	 */
	companion object {
		private var lastClickTime: Long = 0
	}

	override fun performClick(): Boolean {
			// A blocked click returns false and does not move the window. Only accepted clicks
			// update lastClickTime.
			if (lastClickTime + 1000/*ms*/ < System.currentTimeMillis()) {
				lastClickTime = System.currentTimeMillis()
				return super.performClick()
			}

			return false
	}
}
