/*
 * Produces reducer lambdas that copy a ContactsTabViewState with loading ended and its items
 * rebuilt by the view model from a contact list.
 */
package app.contacts4

import com.priveno.android.model.contact.Contact
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel

/**
 * The flags are renamed on the way in: the primary dialog sets showPremiumInfo, the secondary
 * dialog sets showAddContactButton, and the placeholder sets showAddContactButtonOnTopItem.
 */
internal fun contactsStateUpdate(
    viewModel: ContactsTabViewModel,
    contacts: List<Contact>,
    showPrimaryDialog: Boolean,
    showSecondaryDialog: Boolean,
    isPlaceholderActive: Boolean,
): ContactsTabViewState.() -> ContactsTabViewState = {
    copy(
        isLoading = false,
        contacts = viewModel.buildContactItems(contacts),
        showPremiumInfo = showPrimaryDialog,
        showAddContactButton = showSecondaryDialog,
        showAddContactButtonOnTopItem = isPlaceholderActive,
    )
}

/**
 * Ends loading and rebuilds the items from the given contacts; the flags stay as they are.
 */
internal fun contactsListUpdate(
    viewModel: ContactsTabViewModel,
    contacts: List<Contact>,
): ContactsTabViewState.() -> ContactsTabViewState = {
    copy(isLoading = false, contacts = viewModel.buildContactItems(contacts))
}
