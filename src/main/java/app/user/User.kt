/*
 * Immutable user record in which phoneNumber and countryCode are the only nullable fields, so
 * callers must handle their absence, while every other field is always set.
 */
package app.user

import com.priveno.android.network.model.UserFootstepsProStatus

data class User(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String?,
    val countryCode: String?,
    val photo: String,
    val customTextMessage: String,
    val customNudgeMessage: String,
    val customMailSubject: String,
    val customMailMessage: String,
    val affiliatedDetails: AffiliatedDetails,
    val skipLogs: Boolean,
    val userFootstepsProStatus: UserFootstepsProStatus
)
