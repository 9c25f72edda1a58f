/*
 * Import-contact action that carries the one phone contact that was pressed.
 */
package app.contacts.intent

import com.priveno.android.model.PhoneContact

data class ContactPressed(val contact: PhoneContact) : ImportContactAction
