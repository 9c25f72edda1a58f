/*
 * Holds a contact record as sent over the network under snake_case keys and turns it into a domain
 * object with toContact. Decoding fills any missing key with the property default, so a partial
 * payload still yields a full object. The isSystemCreated flag picks which domain type comes out,
 * and the country list passed in resolves the stored dial code into a Country.
 */
package app.network.contact

import com.priveno.android.model.contact.CallCenter
import com.priveno.android.model.contact.Contact
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.contact.OptInStatus
import com.evvalor.countrycodepicker.Country
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets this type's serial name, which kotlinx uses as its identifier
 * when the class is encoded polymorphically. The property SerialNames bind both name pairs
 * (firstname/first_name, lastname/last_name) to separate fields.
 */
@Serializable
@SerialName("com.priveno.android.network.model.contact.ContactDbo")
data class ContactDbo(
    @SerialName("is_system_created") var isSystemCreated: Boolean = false,
    @SerialName("firstname") var firstName: String? = "",
    @SerialName("lastname") var lastName: String? = "",
    @SerialName("first_name") var firstName2: String? = "",
    @SerialName("last_name") var lastName2: String? = "",
    @SerialName("parent_id") var parentId: String = "",
    @SerialName("email") var email: String = "",
    @SerialName("phone") var phone: String = "",
    @SerialName("is_friend") var isFriend: Boolean = false,
    @SerialName("country_code") var countryCode: String = "",
    @SerialName("set_call_number") var isEmergencyCall: Boolean = false,
    @SerialName("set_email_notification") var isEmailNotification: Boolean = false,
    @SerialName("set_footsteps") var isFootsteps: Boolean = false,
    @SerialName("set_low_battery") var isLowBattery: Boolean = false,
    @SerialName("set_nudge") var isNudge: Boolean = false,
    @SerialName("set_push_notification") var isPushNotification: Boolean = false,
    @SerialName("set_text_message") var isTextMessage: Boolean = false,
    @SerialName("set_beacon_to_alert") var isBeaconAlert: Boolean = true,
    @SerialName("name") var name: String = "",
    @SerialName("profile_pic_url") var photoUrl: String = "",
    @SerialName("is_emergency_contact") var isEmergencyContact: Boolean = false,
    @SerialName("opt_in_status") var optInStatus: OptInStatus = OptInStatus.Undefined,
    var createOptIn: String = "",
) {
    /**
     * The counties list is only searched, never changed, and an empty list always gives the
     * default Country. The status argument reaches only the Contact branch.
     */
    fun toContact(
        counties: List<Country>,
        status: ContactStatus = ContactStatus.Offline
    ): Contact {
        // country_code holds the dial code that a save sends ("+1"). No match, including an empty
        // countryCode, falls back to a default Country() instead of failing.
        val country = counties.find { it.dialCode == countryCode } ?: Country()
        // Blank primary names fall back to the alternate name fields
        val firstName = firstName?.takeIf { it.isNotBlank() } ?: (firstName2 ?: "")
        // For example, lastName "  " with lastName2 "Doe" gives "Doe", and null in both gives "".
        val lastName = lastName?.takeIf { it.isNotBlank() } ?: (lastName2 ?: "")
        // A system-created record becomes a CallCenter and any other record becomes a Contact,
        // both typed as Contact.
        return if (isSystemCreated) {
            // Only names, phone, country and the emergency-call flag carry over, so email,
            // notification flags, opt-in status and the status argument are dropped.
            CallCenter(
                firstName = firstName,
                lastName = lastName,
                phone = phone,
                country = country,
                isSelected = isEmergencyCall
            )
        } else {
            // Every flag is copied across as it stands, recentlyEmergency always starts as false,
            // and status comes from the caller or defaults to Offline.
            Contact(
                firstName = firstName,
                lastName = lastName,
                email = email,
                phone = phone,
                country = country,
                note = photoUrl,
                pinned = isFriend,
                isSelected = isEmergencyCall,
                isHighlighted = isEmailNotification,
                alertsOn = isFootsteps,
                locationOn = isLowBattery,
                footstepsOn = isNudge,
                mapViewOn = isPushNotification,
                isVisible = isTextMessage,
                isBlocked = isBeaconAlert,
                status = status,
                emergency = isEmergencyContact,
                recentlyEmergency = false,
                optInStatus = optInStatus,
            )
        }
    }
}
