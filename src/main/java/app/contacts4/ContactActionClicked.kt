package app.contacts4

import com.priveno.android.model.contact.Contact

/**
 * A ContactsEvent: the call-number action of a contact row was tapped, to make that contact the
 * one called in an emergency.
 */
data class ContactActionClicked(val contact: Contact) : ContactsEvent
