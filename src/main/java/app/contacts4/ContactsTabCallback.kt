/*
 * Adapts the view model into contact callbacks that send events, and into state reducers that fill
 * the list either from its contacts or from its stored items.
 */
package app.contacts4

import com.priveno.android.model.contact.Contact
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel

internal fun contactClickCallback(viewModel: ContactsTabViewModel): (Contact) -> Unit = {
    viewModel.handleEvent(ContactItemPressed(it))
}

internal fun contactActionCallback(viewModel: ContactsTabViewModel): (Contact) -> Unit = {
    viewModel.handleEvent(ContactActionClicked(it))
}

internal fun refreshedListItems(viewModel: ContactsTabViewModel): ContactsTabViewState.() -> ContactsTabViewState = {
    copy(isLoading = false, contacts = viewModel.buildContactItems(viewModel.contacts))
}

/**
 * Unlike refreshedListItems, this leaves isLoading as it is and reuses listItems without
 * rebuilding them.
 */
internal fun storedListItems(viewModel: ContactsTabViewModel): ContactsTabViewState.() -> ContactsTabViewState = {
    copy(contacts = viewModel.listItems)
}
