/*
 * Serializable like record carrying only its created_at value.
 */
package app.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikedByDto(
    @SerialName("created_at")
    val createdAt: Long
)
