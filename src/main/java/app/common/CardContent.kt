/*
 * Builds two card composables inside SBCard, plus a clickable modifier helper that the metric
 * card's icon uses. MetricDisplay shows a title and a two-line text next to an icon; the icon's
 * background switches on highlighted, and only the icon responds to taps. LinkItem shows a title,
 * a text and a note, with an AppSwitch that reports toggles through onCheckedChange. Both pass
 * enabled straight to the click or the switch, so a disabled card stays visible but does not
 * respond.
 */
package app.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import com.priveno.android.R
import components.SBCard

/**
 * Uses composed so the MutableInteractionSource is remembered at each call site and keeps press
 * state across recompositions. With showRipple false the indication is dropped, but the click
 * still fires while enabled. Callers name the arguments because the defaulted parameter comes
 * first.
 */
fun Modifier.CardContent(
    showRipple: Boolean = true,
    enabled: Boolean,
    onClick: () -> Unit,
): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = if (showRipple) ripple() else null,
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun MetricDisplay(highlighted: Boolean, enabled: Boolean, onClick: () -> Unit) {
    SBCard {
        // The text column's weight(1f) gives it all the width the fixed 40dp icon leaves, so long
        // text wraps instead of pushing the icon off the card.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(R.string.metric_card_title),
                    maxLines = 1,
                    style = AppTypography.captionSlim16
                )
                Text(
                    text = stringResource(R.string.metric_card_text),
                    maxLines = 2,
                    style = AppTypography.labelSlim14,
                )
            }
            // Modifier order matters. size(40) fixes the box, then the background is applied, then
            // clickable, so the tap area and ripple cover the background. padding(10) comes last
            // and insets the drawable to 20dp inside the 40dp box.
            Image(
                painter = painterResource(R.drawable.ic_metric_info),
                contentDescription = stringResource(R.string.attention),
                modifier = Modifier
                    .size(40.dp)
                    .wrapContentSize()
                    .then(
                        if (highlighted) AppTypography.iconBackgroundHighlighted.modifier
                        else AppTypography.iconBackground.modifier
                    )
                    .CardContent(enabled = enabled, onClick = onClick)
                    .padding(10.dp),
            )
        }
    }
}

@Composable
fun LinkItem(checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    SBCard {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Alignment.Top keeps the switch level with the title when the text wraps over several
            // lines.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = stringResource(R.string.link_card_title),
                        style = AppTypography.captionSlim16
                    )
                    Text(
                        text = stringResource(R.string.link_card_text),
                        style = AppTypography.labelSlim14,
                    )
                }
                AppSwitch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    enabled = enabled,
                )
            }
            // The note sits below the row and spans the full width, including the space under the
            // switch.
            Text(
                text = stringResource(R.string.link_card_note),
                style = AppTypography.footnote,
            )
        }
    }
}
