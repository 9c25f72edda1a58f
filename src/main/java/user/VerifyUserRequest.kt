package user

import kotlinx.serialization.Serializable

/**
 * Body of the verify-user call: the phone number and the code it was called with.
 */
@Serializable
class VerifyUserRequest(
    val phone: String,
    val code: String,
)
