/*
 * Lays out an opt-in status row: a tinted icon beside a column that holds the status description
 * and, only when the status allows reminders, an outlined remind button. The icon, the description
 * and whether the button appears all come from the OptInStatus. The single color passed in tints
 * the icon, the button border and the button label together.
 */
package db

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.priveno.android.model.contact.OptInStatus
import components.CardSpacing
import app.theme.StatusTextStyle

@Composable
internal fun OptInStatusContent(status: OptInStatus, color: Color, onRemindButtonClick: (() -> Unit)) {
    Row(
        modifier = Modifier.padding(CardSpacing),
        horizontalArrangement = Arrangement.spacedBy(CardSpacing),
        verticalAlignment = Alignment.CenterVertically)
    {
        // contentDescription is a fixed English string, whatever the status.
        Image(
            painter = painterResource(status.iconRes),
            contentDescription = "Opt-In status image",
            colorFilter = ColorFilter.tint(color))
        Column(verticalArrangement = Arrangement.spacedBy(CardSpacing)) {
            Text(
                text = stringResource(status.descriptionRes),
                style = StatusTextStyle)
            // When canRemind is false no button is composed, so onRemindButtonClick cannot be
            // triggered from this view.
            if (status.canRemind) {
                OutlinedButton(
                    onClick = onRemindButtonClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10),
                    border = BorderStroke(1.5.dp, color))
                {
                    RemindButtonContent(color = color)
                }
            }
        }
    }
}
