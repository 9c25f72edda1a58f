/*
 * Two home-tab cards that show what the caller passes in and turn every tap into an event for
 * HomeTabViewModel: the footsteps card with its switch, and the check-in card. Neither card keeps
 * any state of its own. The location checks run at tap time, using the context read during
 * composition.
 */
package com.priveno.android.ui.home.homeTab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.AppSwitch
import app.common.PermissionUtils
import app.home.map.HomeTabPickEvent
import app.home.map.ShowNudgeAlert
import com.priveno.android.R
import hometab.FootstepsLocationOff
import hometab.FootstepsNoPermission
import hometab.FootstepsToggled

/**
 * The footsteps card: a tap explains footsteps, the switch turns tracking on or off once the
 * location permission is held and location is on.
 */
@Composable
fun HomeTabContent(
    isFootstepEnabled: Boolean,
    isFootstepClickable: Boolean,
    isPremium: Boolean,
    viewModel: HomeTabViewModel,
) {
    // Read here because composition locals can only be read while composing, and the click lambdas
    // below run later, outside composition.
    val context = LocalContext.current
    // One flag, isFootstepClickable, enables both the card tap and the switch, so the whole row
    // locks together.
    Card(
        onClick = { viewModel.onEvent(HomeTabPickEvent) },
        enabled = isFootstepClickable,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width left over, so the switch keeps its own size
            // at the end of the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(stringResource(R.string.footsteps_info_title))
                // Users without premium see the premium call to action in place of the
                // description, while the switch stays in the row.
                Text(stringResource(if (isPremium) R.string.contact_setting_footsteps_desc else R.string.CTA_premium))
            }
            // The new checked value is ignored and nothing flips the switch locally; it moves only
            // when the caller passes a new isFootstepEnabled, after the view model acts.
            AppSwitch(
                checked = isFootstepEnabled,
                enabled = isFootstepClickable,
                onCheckedChange = {
                    when {
                        // Checks run in order and stop at the first failure. With permission
                        // granted but location off, only FootstepsLocationOff is sent;
                        // FootstepsToggled goes out only when both pass.
                        !PermissionUtils.hasLocationPermissions(context) -> viewModel.onEvent(FootstepsNoPermission)
                        !viewModel.locationManager.isLocationProviderEnabled() -> viewModel.onEvent(FootstepsLocationOff)
                        else -> viewModel.onEvent(FootstepsToggled)
                    }
                },
            )
        }
    }
}

/** The check-in (nudge) card: a tap asks to confirm sending the user's location. */
@Composable
fun ScreenContent(isNudgeActive: Boolean, isEnabled: Boolean, viewModel: HomeTabViewModel) {
    val context = LocalContext.current
    // The permission state is taken at the moment of the tap and carried inside ShowNudgeAlert, so
    // the view model learns it without needing a context.
    Card(
        onClick = { viewModel.onEvent(ShowNudgeAlert(PermissionUtils.hasLocationPermissions(context))) },
        enabled = isEnabled,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // isNudgeActive picks the title and the text together; false switches both to the
            // emergency wording.
            Text(stringResource(if (isNudgeActive) R.string.nudge_card_title else R.string.nudge_card_title_emergency))
            Text(stringResource(if (isNudgeActive) R.string.nudge_card_text else R.string.nudge_card_text_emergency))
        }
    }
}
