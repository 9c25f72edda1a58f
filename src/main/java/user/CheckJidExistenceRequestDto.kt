/*
 * Serializable request holding one jid, which has no default and so must be present when decoding.
 */
package user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.authorization.CheckJidExistenceRequestDto")
class CheckJidExistenceRequestDto(
    val jid: String
)
