/*
 * JSON body for posting an event. The class-level SerialName sets its serialized type name, and
 * annotated properties are written under snake_case keys such as event_category_id and is_hidden.
 */
package app.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.event.PostEventRequestDto")
class PostEventRequestDto(
    val title: String,
    val description: String,
    @SerialName("event_category_id") val categoryId: Int,
    @SerialName("comments_enabled") val commentsEnabled: Boolean,
    val photos: List<String>,
    val videos: List<String>,
    @SerialName("is_anonymous") val isAnonymous: Boolean,
    @SerialName("is_hidden") val isHidden: Boolean
)
