package user

import kotlinx.serialization.Serializable

/**
 * Body of the verify-user call; nothing builds one yet.
 */
@Serializable
class VerifyUserRequest
