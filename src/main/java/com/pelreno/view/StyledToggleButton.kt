/*
 * AppCompat toggle button that hands itself and its inflation attributes to ViewStyler at
 * construction.
 */
package com.pelreno.view

import bindings.ViewBindings
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatToggleButton
import app.styler.view.ViewStyler
import java.io.IOException

open class StyledToggleButton : AppCompatToggleButton {

    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            ViewBindings.setup(context)
        }
        // Runs last, after the base constructor and any preview setup.
        ViewStyler.applyStyle(this, attrs)
    }
}
