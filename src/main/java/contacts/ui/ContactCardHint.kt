/*
 * Shows hint text in a padded column that fills its parent. The tap-to-call line always appears in
 * body style.
 */
package contacts.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.priveno.android.R

import app.theme.AppTypography

/**
 * Hint texts shown inside an SBCard; the second line appears only when [emphasized] is set.
 */
@Composable
fun ContactCardHint(
    emphasized: Boolean,
) {
    // Padding comes before fillMaxSize, so the 16 dp inset lies inside the space the column fills.
    Column(
        modifier = Modifier.padding(16.dp).fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.eap_home_tap_to_call),
            style = AppTypography.body,
        )

        // The swipe-for-emergency caption is added below with an 8 dp gap, so the column grows
        // from one line to two.
        if (emphasized) {
            Text(
                text = stringResource(R.string.eap_home_swipe_card_for_emergency),
                style = AppTypography.caption,
            )
        }
    }
}
