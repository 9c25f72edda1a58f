/*
 * Import-contact state that holds the list of phone contacts that were loaded.
 */
package app.contacts.intent

import com.priveno.android.model.PhoneContact

data class ContactsLoaded(
	val contacts: List<PhoneContact>
) : ImportContactState
