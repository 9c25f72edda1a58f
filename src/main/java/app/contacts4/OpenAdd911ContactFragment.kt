/*
 * A contact event carrying a PhoneContact, where the sibling events carry a Contact.
 */
package app.contacts4

import com.priveno.android.model.PhoneContact

data class OpenAdd911ContactFragment(
    val contact: PhoneContact,
) : ContactEvent
