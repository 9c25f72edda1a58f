package units

import android.content.res.Resources

/** [value] density-independent pixels in pixels, on the system's display density. */
fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density
