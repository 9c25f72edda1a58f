package app.contacts4

import com.priveno.android.model.contact.Contact
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel

internal fun contactClickCallback(viewModel: ContactsTabViewModel): (Contact) -> Unit = {
    viewModel.onEvent(ContactClicked(it))
}

internal fun contactActionCallback(viewModel: ContactsTabViewModel): (Contact) -> Unit = {
    viewModel.onEvent(ContactActionClicked(it))
}

/**
 * Rebuilds items from the view model's current contacts and clears the loading flag.
 */
internal fun refreshedListItems(viewModel: ContactsTabViewModel): ContactsTabUiState.() -> ContactsTabUiState = {
    copy(isLoading = false, listItems = viewModel.buildContactItems(viewModel.contacts))
}

/**
 * Reuses the stored items without rebuilding them and leaves isLoading unchanged.
 */
internal fun storedListItems(viewModel: ContactsTabViewModel): ContactsTabUiState.() -> ContactsTabUiState = {
    copy(listItems = viewModel.listItems)
}
