/*
 * A contacts event carrying the contact whose list item was pressed.
 */
package app.contacts4

import com.priveno.android.model.contact.Contact

data class ContactItemPressed(val contact: Contact) : ContactsEvent
