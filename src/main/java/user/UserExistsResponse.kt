package user

import kotlinx.serialization.Serializable

/**
 * Answer of the user-existence check; nothing reads its fields yet.
 */
@Serializable
class UserExistsResponse
