package app.contact.events

import com.priveno.android.model.contact.ContactStatus
import emitters.Emitter
import emitters.StateListener
import io.sentry.internal.debugmeta.c_2
import requests.RequestError
import requests.ResponseListener

/**
 * Turns a response into a (contactId, value) pair and emits it to target, which must be a
 * StateListener or the cast throws.
 */
class ContactStatusListener(
    val target: Emitter,
    val contactId: String,
    val kind: Int
) : ResponseListener {

    override fun onError(error: RequestError) {
        println(error)
    }

    override fun onResponse(response: c_2) {
        // Kind 0 emits a Boolean validity flag; any other kind maps a numeric status code to a
        // ContactStatus.
        when (kind) {
            (0) -> {
                // A missing or non-Boolean value counts as invalid.
                val isValid = response.C() as? Boolean == true
                (target as StateListener).emit(Pair(contactId, isValid))
            }
            else -> {
                // The status code may arrive as Int or Long
                val status = when (response.C() as? Int ?: (response.C() as? Long)?.toInt()) {
                    // Codes outside 2..6, and a null or non-numeric value, fall through to
                    // Offline.
                    2 -> ContactStatus.Online
                    3 -> ContactStatus.InEmergency
                    4 -> ContactStatus.RecentlyInEmergency
                    5 -> ContactStatus.TrackingFootstepsOn
                    6 -> ContactStatus.TrackingFootstepsOff
                    else -> ContactStatus.Offline
                }
                (target as StateListener).emit(Pair(contactId, status))
            }
        }
    }

}
