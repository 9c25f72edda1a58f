/*
 * JSON body setting one event's favorite state, sent as event_id and is_favorite.
 */
package app.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PostEventLikeRequestBodyDto(
    @SerialName("event_id")
    val eventId: String,
    @SerialName("is_favorite")
    val isFavorite: Boolean
)
