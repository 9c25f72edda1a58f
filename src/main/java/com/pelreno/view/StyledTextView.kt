package com.pelreno.view

import bindings.ViewBindings
import callbacks.ContactListCallback
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.styler.view.ViewStyler
import java.io.IOException

open class StyledTextView : AppCompatTextView {

    @Throws(IOException::class)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Bindings are set up only in edit mode, and before the style is applied.
        if (isInEditMode) {
            ViewBindings.setup(context)
        }
        ViewStyler.applyStyle(this, attrs)
    }

    /**
     * This constructor has no attributes and skips both the binding setup and the styling.
     */
    constructor(context: Context) : super(context)

    /**
     * Stores the style name used for styled links, if any.
     * Set automatically when applying styled links.
     */
    internal var linkStyleName: String? = null

    /**
     * Callback invoked with the URL when a hyperlink is clicked.
     */
    var linkClickListener: ContactListCallback? = null
}
