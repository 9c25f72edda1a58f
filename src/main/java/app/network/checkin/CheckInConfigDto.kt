/*
 * Serializable config block that maps the JSON key "opt_in_reminder_message" to the reminder text.
 */
package app.network.checkin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckInConfigDto(
    @SerialName("opt_in_reminder_message")
    val optInReminderMessage: String,
)
