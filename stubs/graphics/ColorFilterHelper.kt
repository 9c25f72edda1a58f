// Stand-in for the media-picker library's tint helper (JitPack only, not served).
package graphics

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

object ColorFilterHelper {
    /** A filter that paints a drawable in [color]. */
    fun createColorFilter(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
