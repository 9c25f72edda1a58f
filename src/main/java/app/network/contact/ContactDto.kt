/*
 * Holds one contact as exchanged in JSON through kotlinx.serialization, mapping each snake_case
 * key onto a mutable property of ContactDto.
 */
package app.network.contact

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to an empty string or
 * false, except set_beacon_to_alert, which becomes true; Kotlin names differ from the keys, so
 * set_call_number fills isEmergencyCall and profile_pic_url fills photoUrl.
 */
@Serializable
data class ContactDto(
    @SerialName("first_name")
    var firstName: String = "",
    @SerialName("last_name")
    var lastName: String = "",
    @SerialName("parent_id")
    var parentId: String = "",
    @SerialName("email")
    var email: String = "",
    @SerialName("phone")
    var phone: String = "",
    @SerialName("is_friend")
    var isFriend: Boolean = false,
    @SerialName("country_code")
    var countryCode: String = "",
    @SerialName("set_call_number")
    var isEmergencyCall: Boolean = false,
    @SerialName("set_email_notification")
    var isEmailNotification: Boolean = false,
    @SerialName("set_footsteps")
    var isFootsteps: Boolean = false,
    @SerialName("set_low_battery")
    var isLowBattery: Boolean = false,
    @SerialName("set_nudge")
    var isNudge: Boolean = false,
    @SerialName("set_push_notification")
    var isPushNotification: Boolean = false,
    @SerialName("set_text_message")
    var isTextMessage: Boolean = false,
    @SerialName("set_beacon_to_alert")
    var isBeaconAlert: Boolean = true,
    @SerialName("name")
    var name: String = "",
    @SerialName("profile_pic_url")
    var photoUrl: String = "",
)
