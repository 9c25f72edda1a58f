package app.theme

import androidx.compose.ui.graphics.Color

/** The accent of text fields (cursor, selection) and of an approved status. */
val AccentColor = Color(0xFF1F5FD6)

/**
 * The app's screen colours for Compose and for views (through toArgb()).
 */
object AppColors {
    val background = Color(0xFFF5F6F8)
    val screenBackground = Color(0xFFF5F6F8)
    val surface = Color(0xFFFFFFFF)
    val onSurface = Color(0xFF1B1F24)
    val primaryContainer = Color(0xFFDCE6FF)
    val selectedBackground = Color(0xFFDCE6FF)
    val emergency = Color(0xFFD32F2F)
    val textPrimary = Color(0xFF1B1F24)
    val textColorPrimary = Color(0xFF1B1F24)
    val divider = Color(0xFFE0E3E8)
    val progressColor = Color(0xFF1F5FD6)
}
