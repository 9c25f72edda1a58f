/*
 * Two Compose pieces for a screen: a header row whose right end is either a tappable action label
 * or a spinner, and an overlay that dims an area and shows a spinner. Both spinners and the action
 * label use AppColors.progressColor.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * A screen's top bar: a back arrow, the [title], and the [actionText] button, which shows a
 * progress indicator instead while [showLoading].
 */
@Composable
fun ContactListScreenHeader(
    title: String,
    onBack: () -> Unit,
    showLoading: Boolean,
    actionText: String,
    action: () -> Unit,
) {
    // Full width with 16 dp horizontal and 12 dp vertical padding; children are centred
    // vertically.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp, 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("←", color = AppColors.textPrimary, modifier = Modifier.clickable(onClick = onBack).padding(end = 16.dp))
        // weight(1f) gives the title all width left over, which pushes the action or spinner to
        // the right end.
        Text(title, color = AppColors.textPrimary, modifier = Modifier.weight(1f))
        // While loading, the action label is not composed at all, so action cannot be tapped until
        // showLoading turns false.
        if (showLoading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppColors.progressColor)
        } else {
            Text(actionText, color = AppColors.progressColor, modifier = Modifier.clickable(onClick = action))
        }
    }
}

/** Covers [modifier]'s area with a progress indicator while [isLoading]. */
@Composable
fun LoadingOverlay(modifier: Modifier, isLoading: Boolean) {
    // When not loading, nothing is composed, so the overlay takes no room in the layout.
    if (!isLoading) return
    // A translucent black background over the caller's modifier, with the spinner centred in it.
    Box(modifier = modifier.background(Color(0x66000000)), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AppColors.progressColor)
    }
}
