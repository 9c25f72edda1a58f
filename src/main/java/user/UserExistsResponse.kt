package user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of the user-existence check; a missing "exists" counts as not existing.
 */
@Serializable
class UserExistsResponse(
    @SerialName("exists") val isExists: Boolean = false,
)
