/*
 * Wraps a contact as a home-list item with a details-navigation flag.
 */
package app.contact.home

import com.priveno.android.model.contact.Contact

data class ContactHomeContactList(
    val contact: Contact,
    val canNavigateToDetails: Boolean
) : HomeListItem()
