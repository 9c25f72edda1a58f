/*
 * Builds a full-width card for one contact list item and picks its background and content colours
 * from the alert flag and the contact's status. The inner layout is handed to ContactCardContent.
 * The status-visibility and emergency-group flags are remembered with the contact as key, so they
 * are recomputed only when the contact changes.
 */
package contacts.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.priveno.android.model.businessPortal.Dispatcher
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.contact.ContactType

import components.SBCard
import app.contact.home.ContactHomeContactList
import app.theme.AppColors

object ContactItemCard {

    @JvmStatic
    @Composable
    fun show(
        modifier: Modifier,
        contactItem: ContactHomeContactList,
        clickListener: (Contact) -> Unit,
        isAlertPending: Boolean,
    ) {
        val contact = contactItem.contact

        // A pending alert takes priority. For example, an InEmergency contact with an alert
        // pending gets selectedBackground, while its content colour still becomes surface.
        val backgroundColor = if (isAlertPending) {
            AppColors.selectedBackground
        } else if (contact.status == ContactStatus.InEmergency) {
            AppColors.emergency
        } else {
            AppColors.surface
        }

        // Emergency contacts switch to surface-coloured text, which shows on the emergency
        // background.
        val contentColor = if (contact.status == ContactStatus.InEmergency) AppColors.surface else AppColors.textPrimary

        // Dispatcher contacts and contacts that are alerting hide the status line.
        val isStatusVisible = remember(contact) {
            contact !is Dispatcher && !contact.isAlerting
        }

        // This is true for CallCenter or Emergency types. ContactCardContent then shows its fixed
        // in-emergency row whatever isStatusVisible is.
        val isEmergencyGroup = remember(contact) {
            (contact.contactType == ContactType.CallCenter) || (contact.contactType == ContactType.Emergency)
        }

        // The 16 dp bottom padding spaces out cards stacked in a list.
        SBCard(
            modifier.fillMaxWidth().padding(bottom = 16.dp),
            backgroundColor,
        ) {
            ContactCardContent(contactItem, clickListener, contact, contentColor, isEmergencyGroup, isStatusVisible)
        }
    }
}
