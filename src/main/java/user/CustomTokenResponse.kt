package user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Firebase custom token that the back end issues for the signed-in member.
 */
@Serializable
class CustomTokenResponse(
    @SerialName("custom_token") val customToken: String,
)
