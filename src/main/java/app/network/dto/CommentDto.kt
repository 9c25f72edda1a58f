/*
 * Deserializes a comment record keyed in snake_case and converts it into the domain Comment, with
 * the poster's fields gathered into an Author.
 */
package app.network.dto

import com.priveno.android.model.event.Author
import com.priveno.android.model.event.Comment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.event.CommentDto")
data class CommentDto(
    @SerialName("created_at") val createdAt: Long,
    @SerialName("created_by") val createdBy: String,
    @SerialName("description") val description: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String?,
    @SerialName("id") val id: String,
    @SerialName("profile_pic_url") val profilePicture: String?
) {
    /**
     * Null lastName and profilePicture become empty strings, so Author never receives null.
     * createdBy is passed on as the author's phoneNumber.
     */
    fun toComment(): Comment {
        return Comment(
            id,
            description,
            createdAt,
            Author(
                phoneNumber = createdBy,
                photo = profilePicture.orEmpty(),
                firstName = firstName,
                lastName = lastName.orEmpty()
            )
        )
    }
}
