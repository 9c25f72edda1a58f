/*
 * Serializable request body carrying the new PIN as its only field.
 */
package usermodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.user.ChangePinCodeRequestDto")
class ChangePinCodeRequestDto(
    val pin: String,
)
