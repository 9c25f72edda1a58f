/*
 * Renders the remind label in ButtonTextStyle recolored to the given color, so it matches the
 * button border.
 */
package db

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.theme.ButtonTextStyle
import com.priveno.android.R

@Composable
internal fun RemindButtonContent(color: Color) {
    Text(
        text = stringResource(R.string.remind),
        style = ButtonTextStyle.copy(color = color)
    )
}
