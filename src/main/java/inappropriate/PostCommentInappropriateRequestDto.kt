/*
 * Serializable request body that reports a comment, sent as event_id, comment_id and description,
 * all three required non-null strings.
 */
package inappropriate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.inappropriate.PostCommentInappropriateRequestDto")
data class PostCommentInappropriateRequestDto(
    @SerialName("event_id")
    val eventId: String,
    @SerialName("comment_id")
    val commentId: String,
    val description: String,
)
