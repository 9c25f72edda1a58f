package com.priveno.android.model.contact

/**
 * What kind of entry a contact is; Contact.contactType decides it.
 */
enum class ContactType {
    Emergency,
    CallCenter,
    Dispatcher,
    PersonalContact,
}
