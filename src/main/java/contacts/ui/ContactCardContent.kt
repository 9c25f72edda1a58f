/*
 * Renders the inside of a contact card as a clickable row, with the contact's avatar on the left
 * and a column holding the name and an optional status line. The caller supplies the colour for
 * the name and the status label. Two flags choose the status line: isEmergency takes priority over
 * showStatus, and when both are false only the name is shown. A click passes the contact to
 * clickListener, but only when the list item allows navigation to details.
 */
package contacts.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.priveno.android.R
import com.priveno.android.model.contact.Contact

import components.ContactAvatar
import app.contact.home.ContactHomeContactList
import modifiers.clickableItem
import app.theme.AppTypography

@Composable
fun ContactCardContent(
    item: ContactHomeContactList,
    clickListener: (Contact) -> Unit,
    contact: Contact,
    color: Color,
    isEmergency: Boolean,
    showStatus: Boolean,
) {
    // This value becomes the enabled flag for clickableItem, so the card still renders when it is
    // false but does not get an active click handler.
    val canNavigateToDetails = item.canNavigateToDetails

    // Padding comes before height, so the 50 dp height applies to the content inside the padding.
    // The row is therefore 50 + 2 × 16 = 82 dp tall, and the content area matches the 50 dp
    // avatar.
    Row(
        modifier = Modifier
            .clickableItem(enabled = canNavigateToDetails, onClick = { clickListener(contact) })
            .padding(16.dp)
            .height(50.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The avatar is centred vertically in the 50 dp content area and passes the avatar text
        // style down.
        ContactAvatar(
            Modifier.size(50.dp).align(Alignment.CenterVertically),
            contact,
            AppTypography.avatarText,
        )
        // weight(1f) gives the column all the width left after the avatar and the 8 dp gap. A long
        // name is then limited to this space instead of pushing past the row.
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
        ) {
            // The name is kept to one line and ellipsized when too long, and it uses the colour
            // chosen by the caller.
            Text(
                text = contact.displayName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.headline.copy(color = color),
            )

            // Call-center and emergency contacts always show the fixed status row
            if (isEmergency) {
                // This row uses a fixed warning icon and the in-emergency text, not the contact's
                // own status.
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_warning_24),
                        contentDescription = "Status Icon",
                    )
                    // The label keeps the default label colour, unlike the status branch below,
                    // which applies the caller's colour.
                    Text(
                        text = stringResource(R.string.in_emergency),
                        style = AppTypography.label,
                    )
                }
            } else if (showStatus) {
                // This row is reached only when isEmergency is false. Both its icon and its text
                // come from contact.status.
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(contact.status.iconRes),
                        contentDescription = "Status Icon",
                    )
                    Text(
                        text = stringResource(contact.status.labelRes),
                        style = AppTypography.label.copy(color = color),
                    )
                }
            }
        }
    }
}
