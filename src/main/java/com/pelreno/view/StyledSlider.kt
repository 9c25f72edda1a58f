/*
 * Material Slider using the sliderStyle default attribute; it sets android:value from XML, then
 * styles through ViewStyler.
 */
package com.pelreno.view

import bindings.ViewBindings
import android.content.Context
import android.util.AttributeSet
import com.google.android.material.R
import app.styler.view.ViewStyler
import java.io.IOException
import com.google.android.material.slider.Slider

open class StyledSlider : Slider {

    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.sliderStyle) {
        // Apply the XML `android:value` attribute.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.value))
        // The hasValue check keeps the Slider's own value when the XML omits android:value,
        // instead of forcing 0.
        if (typedArray.hasValue(0)) {
            setValue(typedArray.getFloat(0, 0f))
        }
        // No reads of typedArray may follow recycle.
        typedArray.recycle()

        if (isInEditMode) {
            ViewBindings.setup(context)
        }
        ViewStyler.applyStyle(this, attrs)
    }
}
