/*
 * Hands each contactRepository.list emission to a ContactListCollector bound to this view model.
 */
package com.priveno.android.ui.home.homeTab

internal suspend fun HomeTabViewModel.collectContactList() {
    contactRepository.list.collect(ContactListCollector(this))
}
