/*
 * A contact event carrying the new emergency contact that needs call permission.
 */
package app.contacts4

import com.priveno.android.model.contact.Contact

data class RequestCallPermission(val newEmergencyContact: Contact) : ContactEvent
