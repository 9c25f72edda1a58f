package app.contacts4

import com.priveno.android.model.contact.Contact
import com.priveno.android.ui.home.contactsTab.ContactsTabViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Any emitted pair triggers a full reload; its values are never read.
 */
internal fun contactsReloadCollector(viewModel: ContactsTabViewModel): FlowCollector<Pair<*, *>> =
    FlowCollector {
        viewModel.loadContacts()
    }

internal fun contactsUpdateCollector(viewModel: ContactsTabViewModel): FlowCollector<List<Contact>> =
    FlowCollector { updatedContacts ->
        // Replace each known contact by its updated version, if there is one
        val mergedContacts = ArrayList<Contact>()
        // Order and membership come from the known list, so updates with unknown phones are
        // dropped; if a phone repeats, the first match wins.
        for (contact in viewModel.contacts) {
            mergedContacts.add(updatedContacts.find { it.phone == contact.phone } ?: contact)
        }
        // Stored before emitting, so the view model already holds the merged list.
        viewModel.contacts = mergedContacts
        viewModel.emitState(contactsListUpdate(viewModel, mergedContacts))
    }
