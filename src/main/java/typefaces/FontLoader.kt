package typefaces

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * Loads a font resource; null when it can't be loaded.
 */
object FontLoader {
    fun load(context: Context, fontResId: Int): Typeface? = try {
        ResourcesCompat.getFont(context, fontResId)
    } catch (e: Exception) {
        null
    }
}
