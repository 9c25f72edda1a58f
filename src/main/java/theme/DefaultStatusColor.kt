package theme

import androidx.compose.ui.graphics.Color

/** The colour of a setting's status text when nothing needs attention. */
val DefaultStatusColor = Color(0xFF6B7280)
