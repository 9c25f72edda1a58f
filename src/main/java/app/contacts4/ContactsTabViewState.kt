package app.contacts4

import app.contact.home.HomeListItem
import com.priveno.android.model.contact.Contact

/**
 * Both add-button flags are independent, so both may be true together. contacts holds the list
 * items built from the loaded contacts.
 */
data class ContactsTabViewState(
    val isLoading: Boolean,
    val contacts: List<HomeListItem>,
    val showPremiumInfo: Boolean,
    val showAddContactButton: Boolean,
    val showAddContactButtonOnTopItem: Boolean,
    val draggedContact: Contact?
)
