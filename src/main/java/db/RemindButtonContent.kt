package db

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.theme.ButtonTextStyle

/**
 * Remind label uses ButtonTextStyle with only the color replaced.
 */
@Composable
internal fun RemindButtonContent(color: Color) {
    Text(
        text = stringResource(2132017383),
        style = ButtonTextStyle.copy(color = color)
    )
}
