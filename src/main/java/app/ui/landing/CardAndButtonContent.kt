/*
 * Holds reusable composable content lambdas that landing-screen cards and buttons take as their
 * slot content. Each lambda reads its text from string resources and its style from AppTypography.
 * Card lambdas use a ColumnScope receiver and button lambdas a RowScope receiver, so each must go
 * to a container that supplies that receiver. The values keep no state, and each composition reads
 * the strings again from resources.
 */
package app.ui.landing

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import com.priveno.android.R

// Content lambdas passed to cards and buttons.
object CardAndButtonContent {

    /**
     * Card body with a 50dp bottom padding against 32dp on the other sides, stacking a small label
     * above a large display headline with 8dp between them.
     */
    val amberAlertCardContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(start = 32.dp, top = 32.dp, end = 32.dp, bottom = 50.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(R.string.amber_alert),
                style = AppTypography.bodyBase18
            )
            Text(
                text = stringResource(R.string.missing_child),
                style = AppTypography.display32
            )
        }
    }

    /**
     * Share and primary respond use the larger spacer style, while respond and sign out use the
     * medium one, so the two respond lambdas differ only in that style.
     */
    val shareAlertButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.share_an_alert), style = AppTypography.spacerLarge18)
    }

    val respondButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.respond), style = AppTypography.spacerMedium18)
    }

    val primaryRespondButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.respond), style = AppTypography.spacerLarge18)
    }

    val signOutButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.sign_out), style = AppTypography.spacerMedium18)
    }

    /**
     * Wraps the icon and label in their own Row, so the 16dp gap and the vertical centering hold
     * whatever arrangement the enclosing button row uses.
     */
    val backButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is a literal string rather than a string resource, unlike
            // every visible text in this object.
            Icon(
                painterResource(
                    id = R.drawable.arrow_back_24px
                ),
                contentDescription = "Back button icon",
            )
            Text(
                stringResource(R.string.back),
                style = AppTypography.titleMedium16
            )
        }
    }

    /**
     * Although it is passed as ColumnScope content, it lays out one full-width Row, with 16dp
     * padding on all sides and the caution image placed before the disclaimer text.
     */
    val locationDisclaimerCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(id = R.drawable.cds_alert_state_domain),
                contentDescription = "Caution Icon"
            )
            Text(
                text = stringResource(R.string.location_disclaimer),
                style = AppTypography.captionWide14
            )
        }
    }

    /**
     * The style is taken from the text property of AppTypography.redButton rather than from one of
     * the flat text styles that the other lambdas use.
     */
    val redButtonContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.landing_red_button), style = AppTypography.redButton.text)
    }
}
