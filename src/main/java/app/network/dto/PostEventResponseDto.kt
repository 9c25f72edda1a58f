/*
 * Reads the created event's id from the JSON key eventID into eventId.
 */
package app.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.event.PostEventResponseDto")
class PostEventResponseDto(
    @SerialName("eventID") val eventId: String
)
