/*
 * A contact event carrying the Contact whose detail view is to be opened.
 */
package app.contacts4

import com.priveno.android.model.contact.Contact

data class OpenContactDetail(val contact: Contact) : ContactEvent
