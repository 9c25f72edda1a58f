package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The colours of the app's controls: buttons in their enabled and disabled states, cards, switches.
 */
object AppDimens {
    val primary = Color(0xFF1F5FD6)
    val onPrimary = Color(0xFFFFFFFF)
    val secondary = Color(0xFF00897B)
    val disabledContainer = Color(0xFFC4C9D1)
    val disabledContent = Color(0xFF7A808A)
    val cardBackground = Color(0xFFFFFFFF)
    val default = Color(0xFFF5F6F8)
    val switchTrack = Color(0xFFD5D9DF)

    // Opt-in status keys, as the server names them; math.resolveLabel gives each its label
    const val undefined = "undefined"
    const val approved = "approved"
    const val requested = "requested"
    const val revoked = "revoked"
}
