/*
 * Serializable profile-update request body whose name and photo fields use snake_case keys; only
 * the photo URL may be null.
 */
package usermodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.user.UpdateUserProfileRequestDto")
public class UpdateUserProfileRequestDto(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    val email: String,
    @SerialName("profile_pic_url") val photoUrl: String?,
)
