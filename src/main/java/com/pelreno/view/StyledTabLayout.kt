/*
 * TabLayout constructed from XML attributes and then styled by ViewStyler with those same
 * attributes.
 */
package com.pelreno.view

import bindings.ViewBindings
import android.content.Context
import android.util.AttributeSet
import app.styler.view.ViewStyler
import java.io.IOException
import com.google.android.material.tabs.TabLayout

open class StyledTabLayout : TabLayout {

    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // isInEditMode is true only in the layout editor preview.
        if (isInEditMode) {
            ViewBindings.setup(context)
        }
        ViewStyler.applyStyle(this, attrs)
    }
}
