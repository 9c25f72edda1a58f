/*
 * Serializable request body that reports an event, sent as event_id and description, both required
 * non-null strings.
 */
package inappropriate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.inappropriate.PostEventInappropriateRequestDto")
data class PostEventInappropriateRequestDto(
    @SerialName("event_id")
    val eventId: String,
    val description: String,
)
