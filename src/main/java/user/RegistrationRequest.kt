package user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the registration call for a member who gave no email address.
 */
@Serializable
class RegistrationRequest(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    @SerialName("phone_number") val phoneNumber: String,
    @SerialName("country_code") val countryCode: String,
)
