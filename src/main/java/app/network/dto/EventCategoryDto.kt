/*
 * Deserializes an event category and maps it to the domain EventCategory, turning the pin color
 * text into a color int.
 */
package app.network.dto

import android.graphics.Color
import com.priveno.android.model.event.EventCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.event.EventCategoryDto")
data class EventCategoryDto(
    @SerialName("description") val description: String,
    @SerialName("id") val id: String,
    @SerialName("name") val name: String,
    @SerialName("pin_color") val pinColor: String,
    @SerialName("pin_type") val pinType: String
) {
    fun toEventCategory(): EventCategory {
        // If Color.parseColor throws, for example on an unrecognized string, the category gets
        // black instead of failing.
        return EventCategory(
            color = runCatching { Color.parseColor(pinColor) }.getOrDefault(Color.BLACK),
            name = name,
            id = id,
            description = description
        )
    }
}
