/*
 * Forwards Firebase value changes for one contact to a channel as (contactId, value) pairs. Kind 0
 * sends whether the value is Boolean true, and any other kind maps a numeric status code to a
 * ContactStatus. trySend does not suspend, so a pair the channel cannot accept is not delivered,
 * and a cancellation only prints the error and sends nothing.
 */
package app.contact.events

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.priveno.android.model.contact.ContactStatus
import kotlinx.coroutines.channels.SendChannel

/**
 * Turns a response into a (contactId, value) pair and emits it to target.
 */
class ContactStatusListener(
    val target: SendChannel<Any>,
    val contactId: String,
    val kind: Int
) : ValueEventListener {

    override fun onCancelled(error: DatabaseError) {
        println(error)
    }

    override fun onDataChange(response: DataSnapshot) {
        when (kind) {
            (0) -> {
                val isValid = response.getValue() as? Boolean == true
                target.trySend(Pair(contactId, isValid))
            }
            else -> {
                // The status code may arrive as Int or Long
                val status = when (response.getValue() as? Int ?: (response.getValue() as? Long)?.toInt()) {
                    2 -> ContactStatus.Online
                    3 -> ContactStatus.InEmergency
                    4 -> ContactStatus.RecentlyInEmergency
                    5 -> ContactStatus.TrackingFootstepsOn
                    6 -> ContactStatus.TrackingFootstepsOff
                    else -> ContactStatus.Offline
                }
                target.trySend(Pair(contactId, status))
            }
        }
    }

}
