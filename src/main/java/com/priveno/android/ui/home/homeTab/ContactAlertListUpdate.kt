/*
 * When invoked, emits the contact list given at construction as ListDataReady with a false flag on
 * the view model's state flow.
 */
package com.priveno.android.ui.home.homeTab

import com.priveno.android.model.contact.Contact
import app.home.map.ListDataReady

internal class ContactAlertListUpdate(
    private val viewModel: HomeTabViewModel,
    private val contacts: ArrayList<Contact>,
) {
    suspend operator fun invoke() {
        viewModel.stateFlow.emit(ListDataReady(contacts, false))
    }
}
