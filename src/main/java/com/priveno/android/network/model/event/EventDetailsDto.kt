/*
 * Holds event details decoded from JSON with snake_case keys via kotlinx.serialization, and turns
 * them into the app's Event model. Every field is nullable with a null default, so absent keys
 * decode to null, and toEvent later replaces each null with an empty or zero value.
 */
package com.priveno.android.network.model.event

import com.priveno.android.model.event.Event
import com.priveno.android.model.event.EventGeoHash
import app.network.dto.CommentDto
import app.network.dto.LikedByDto
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventDetailsDto(
    val id: String? = null,
    val comments: List<CommentDto>? = null,
    @SerialName("comments_enabled") val commentsEnabled: Boolean? = null,
    @SerialName("created_at") val createdAt: Long? = null,
    @SerialName("created_by") val createdBy: String? = null,
    val description: String? = null,
    @SerialName("is_anonymous") val isAnonymous: Boolean? = null,
    @SerialName("is_hidden") val isHidden: Boolean? = null,
    @SerialName("number_of_likes") val numberOfLikes: Int? = null,
    val photos: List<String>? = null,
    val title: String? = null,
    @SerialName("updated_at") val updatedAt: Long? = null,
    val videos: List<String>? = null,
    @SerialName("liked_by") val likedBy: List<Map<String, LikedByDto>>? = null,
) {
    /**
     * Takes the category from alertHash, converts createdAt seconds to milliseconds (90 becomes
     * Date(90000), and null becomes the epoch) and always sets distance to 0.0. isFavorite is true
     * only when some likedBy map has a key equal to phoneNumber; a null or empty list gives false.
     */
    fun toEvent(alertHash: EventGeoHash, phoneNumber: String): Event {
        return Event(
            id = id ?: "",
            category = alertHash.category,
            photos = photos ?: emptyList(),
            // createdAt is in seconds
            created = Date((createdAt ?: 0L) * 1000),
            description = description ?: "",
            videos = videos ?: emptyList(),
            likesNumber = numberOfLikes ?: 0,
            enabledComments = commentsEnabled == true,
            title =  title ?: "",
            comments = comments?.map { it.toComment() } ?: listOf(),
            isFavorite = likedBy?.any { it.isNotEmpty() && it.keys.any { phoneFromList -> phoneFromList == phoneNumber } } == true,
            distance = 0.0,
        )
    }
}
