/*
 * Inflates the spacer row of the plan list; it holds no views beyond its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priveno.android.R

/**
 * The spacer row of the plan list (layout footer_view).
 */
class FooterViewBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FooterViewBinding {
            // Inflated against parent for its layout sizes, then added only when attachToParent is
            // true.
            val root = inflater.inflate(R.layout.footer_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return FooterViewBinding(root)
        }
    }
}
