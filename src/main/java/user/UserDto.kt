/*
 * Holds a user record as decoded from JSON and turns it into the app's User model. Every field is
 * nullable with a null default, so a payload that lacks a key still decodes. toUser then replaces
 * the gaps with empty strings, localized default messages or fixed fallbacks. The Context is used
 * only to read those string resources, so the DTO itself stays free of Android state until
 * conversion.
 */
package user

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.user.AffiliatedDetails
import app.user.User
import com.priveno.android.R
import com.priveno.android.network.model.UserFootstepsProStatus

/**
 * SerialName maps the snake_case JSON keys onto camelCase properties. Most values arrive as
 * strings, including coordinates, battery and RSSI. The exceptions are currentTimestamp (Long),
 * userStatus (Int) and skipLogs (Boolean). userFootstepsProStatus is the only non-null field: when
 * the key is absent it falls back to NotApplicable instead of null.
 */
@Serializable
data class UserDto(
    @SerialName("app_type") val appType: String? = null,
    @SerialName("app_version") val appVersion: String? = null,
    val jid: String? = null,
    @SerialName("current_longitude") val currentLongitude: String? = null,
    @SerialName("customise_nudge_message") val customiseNudgeMessage: String? = null,
    val dummy: String? = null,
    val password: String? = null,
    @SerialName("subscription_service") val subscriptionService: String? = null,
    val pin: String? = null,
    @SerialName("renewal_date") val renewalDate: String? = null,
    @SerialName("stripe_cus_id") val stripeCusId: String? = null,
    val id: String? = null,
    @SerialName("create_date") val createDate: String? = null,
    @SerialName("profile_pic_url") val profilePicUrl: String? = null,
    @SerialName("connection_status") val connectionStatus: String? = null,
    @SerialName("device_rssi") val deviceRssi: String? = null,
    @SerialName("country_code") val countryCode: String? = null,
    @SerialName("app_build") val appBuild: String? = null,
    val phone: String? = null,
    @SerialName("subscription_type") val subscriptionType: String? = null,
    val device: String? = null,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("stripe_sub_id") val stripeSubId: String? = null,
    @SerialName("apn_token") val apnToken: String? = null,
    @SerialName("firmware_version") val firmwareVersion: String? = null,
    val battery: String? = null,
    val footsteps: String? = null,
    @SerialName("customise_mail_message") val customiseMailMessage: String? = null,
    @SerialName("no_enabled_for_call") val noEnabledForCall: String? = null,
    @SerialName("current_timestamp") val currentTimestamp: Long? = null,
    @SerialName("mac_address") val macAddress: String? = null,
    @SerialName("cs_no") val csNo: String? = null,
    @SerialName("last_visit_date") val lastVisitDate: String? = null,
    @SerialName("last_updated_date") val lastUpdatedDate: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("logged_in_time") val loggedInTime: String? = null,
    val email: String? = null,
    @SerialName("user_status") val userStatus: Int? = null,
    @SerialName("reset_token") val resetToken: String? = null,
    @SerialName("web_type") val webType: String? = null,
    @SerialName("customise_text_message") val customiseTextMessage: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("pin_hash") val pinHash: String? = null,
    @SerialName("seen_timestamp") val seenTimestamp: String? = null,
    val avatar: String? = null,
    @SerialName("birth_day") val birthDay: String? = null,
    @SerialName("current_latitude") val currentLatitude: String? = null,
    val deleted: String? = null,
    @SerialName("reset_timestamp") val resetTimestamp: String? = null,
    @SerialName("customise_mail_subject") val customiseMailSubject: String? = null,
    @SerialName("web_password") val webPassword: String? = null,
    @SerialName("affiliated_details") val affiliatedDetails: AffiliatedDetailsDto? = null,
    @SerialName("skip_logs") val skipLogs: Boolean? = null,
    @SerialName("user_footsteps_pro_status")
    val userFootstepsProStatus: UserFootstepsProStatus = UserFootstepsProStatus.NotApplicable

    ) {
    // Carries over only the names, email, phone, country code, photo URL, the four custom
    // messages, affiliated details, skipLogs and the pro status. Credentials, device, location,
    // subscription and timestamp fields stay on the DTO and are not passed to User.
    fun toUser(context: Context): User {
        // Plain text fields fall back to "" only when they are null, so a firstName of "  " is
        // kept as it is. The four custom messages use isNullOrBlank, so both null and "   " are
        // replaced by the resource string; for example, a blank customiseTextMessage yields
        // R.string.i_m_okay. A missing affiliatedDetails becomes an AffiliatedDetails built from
        // five empty strings. A missing skipLogs defaults to true.
        return User(
            firstName = firstName ?: "",
            lastName = lastName ?: "",
            email = email ?: "",
            phoneNumber = phone ?: "",
            countryCode = countryCode ?: "",
            photo = profilePicUrl ?: "",
            customTextMessage = customiseTextMessage.takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.i_m_okay),
            customNudgeMessage = customiseNudgeMessage.takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.pls_check_on_me),
            customMailSubject = customiseMailSubject.takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.im_okay_for_the_b),
            customMailMessage = customiseMailMessage.takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.i_feel_comfortable_i),
            affiliatedDetails = affiliatedDetails?.toAffiliatedDetails() ?: AffiliatedDetails("", "", "", "", ""),
            skipLogs = skipLogs ?: true,
            userFootstepsProStatus = userFootstepsProStatus
        )
    }
}
