/*
 * JSON request body: the description list is sent as event_ids, beside a show_hidden flag.
 */
package app.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetEventsRequestDto(
    @SerialName("event_ids")
    val description: List<String>,
    @SerialName("show_hidden")
    val showHidden: Boolean
)
