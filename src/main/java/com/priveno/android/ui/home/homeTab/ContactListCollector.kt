/*
 * Collects emitted contact lists; for each it resets the map and data view state, then checks
 * whether any pinned contact is in an emergency before refreshing alerts.
 */
package com.priveno.android.ui.home.homeTab

import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ContactListCollector(private val viewModel: HomeTabViewModel) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        handleContacts(value)
    }

    suspend fun handleContacts(contacts: List<Contact>) {
        viewModel.sendMapReadyViewState(false)
        viewModel.refreshDataReady()
        val pinned = contacts.filter { it.pinned }
        // Stops at the first pinned contact found in an emergency.
        val hasPinnedInEmergency = pinned.any { contact ->
            viewModel.contactManager.statusForContact(contact.phone) == ContactStatus.InEmergency
        }
        if (viewModel.alertsEnabled && hasPinnedInEmergency == true) {
            // Suspends this collector for one second, so the next emitted list waits until the
            // alert refresh call returns.
            delay(1000)
            viewModel.refreshAlertState()
        }
    }
}
