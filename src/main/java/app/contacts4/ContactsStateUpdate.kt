package app.contacts4

import com.priveno.android.model.contact.Contact
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel

/**
 * Rebuilds the items from the given contacts, ends loading and replaces all three flags in one
 * copy.
 */
internal fun contactsStateUpdate(
    viewModel: ContactsTabViewModel,
    contacts: List<Contact>,
    showPrimaryDialog: Boolean,
    showSecondaryDialog: Boolean,
    isPlaceholderActive: Boolean,
): ContactsTabUiState.() -> ContactsTabUiState = {
    copy(
        isLoading = false,
        listItems = viewModel.buildContactItems(contacts),
        showPrimaryDialog = showPrimaryDialog,
        showSecondaryDialog = showSecondaryDialog,
        isPlaceholderActive = isPlaceholderActive,
    )
}
