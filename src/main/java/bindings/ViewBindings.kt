package bindings

import android.content.Context
import com.pelreno.Styler
import com.priveno.android.R
import style.RawResourceReader

/**
 * Set-up for styled views shown in a layout preview (edit mode), where the app's start never ran.
 */
object ViewBindings {
    /** The style sheet's raw resource, the one Styler.loadStyle reads. */
    private const val STYLE_RES_ID = R.raw.app_style

    /** Makes the shared Styler and gives it the style sheet read straight from the resources. */
    @JvmStatic
    fun setup(context: Context) {
        val styler = Styler.instance ?: Styler(context).also { Styler.instance = it }
        if (styler.styleSheet == null) {
            RawResourceReader(context, STYLE_RES_ID).invoke()?.let { styler.parseStyle(it) }
        }
    }
}
