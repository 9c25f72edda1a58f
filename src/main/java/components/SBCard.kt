/*
 * Wraps the Material 3 Card so callers can pass a plain background color instead of building
 * CardColors.
 */
package components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The app's card: full width by default, in [backgroundColor] when one is given. */
@Composable
fun SBCard(
    modifier: Modifier = Modifier.fillMaxWidth(),
    backgroundColor: Color = Color.Unspecified,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Color.Unspecified, the default, keeps the theme's card colors. Any other color, such as
    // Color.White, is passed only as the container color.
    Card(
        modifier = modifier,
        colors = if (backgroundColor == Color.Unspecified) CardDefaults.cardColors()
        else CardDefaults.cardColors(containerColor = backgroundColor),
        content = content,
    )
}
