/*
 * A contacts event carrying the contact that a drag started on.
 */
package app.contacts4

import com.priveno.android.model.contact.Contact

data class ContactDragStarted(val contact: Contact) : ContactsEvent
