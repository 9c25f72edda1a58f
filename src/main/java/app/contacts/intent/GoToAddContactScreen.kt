/*
 * Contact intent that carries one phone contact for the add-contact screen.
 */
package app.contacts.intent

import com.priveno.android.model.PhoneContact

data class GoToAddContactScreen(val contact: PhoneContact) : ContactIntent
