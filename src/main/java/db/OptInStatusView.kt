/*
 * Shows an opt-in status inside a full-width styled card, choosing the tint color before passing
 * the status and callback to OptInStatusContent.
 */
package db

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.priveno.android.model.contact.OptInStatus
import components.SBCard
import components.cardStyle
import app.theme.AccentColor

@Composable
fun OptInStatusView(status: OptInStatus, onRemindButtonClick: (() -> Unit)) {
    // Approved always uses the app accent color. Every other status builds its Color from its own
    // color value.
    val color: Color = if (status != OptInStatus.Approved) {
        Color(status.color)
    } else {
        AccentColor
    }

    SBCard(
        modifier = Modifier.fillMaxWidth().cardStyle())
    {
        OptInStatusContent(
            status = status,
            color = color,
            onRemindButtonClick = onRemindButtonClick)
    }
}
