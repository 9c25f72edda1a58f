package app.contacts4

import com.priveno.android.model.contact.Contact

/**
 * Both add-button flags are independent, so both may be true together.
 */
data class ContactsTabViewState(
    val isLoading: Boolean,
    val contacts: List<Contact>,
    val showPremiumInfo: Boolean,
    val showAddContactButton: Boolean,
    val showAddContactButtonOnTopItem: Boolean,
    val draggedContact: Contact?
)
