/*
 * Deserializes one organization alert history record from snake_case JSON keys via
 * kotlinx.serialization and maps it to an AlertHistoryData display model. The mapping parses the
 * creation timestamp as UTC, formats its date and time in the default locale and time zone, and
 * builds a channel label from the notification flags. Missing strings, flags and lists become
 * empty values or false.
 */
package alert

import alerthistory.AlertHistoryData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationAlertHistoryDto(
    @SerialName("created_date")
    val createdDate: String?,
    @SerialName("email_template")
    val emailTemplate: String?,
    @SerialName("email_subject")
    val emailSubject: String?,
    @SerialName("is_call_number")
    val isCallNumber: Boolean?,
    @SerialName("is_email_message")
    val isEmailMessage: Boolean?,
    @SerialName("is_email_notification")
    val isEmailNotification: Boolean?,
    @SerialName("is_text_notification")
    val isTextNotification: Boolean?,
    @SerialName("message")
    val message: String?,
    @SerialName("sender_first_name")
    val senderFirstName: String?,
    @SerialName("sender_last_name")
    val senderLastName: String?,
    @SerialName("group_names")
    val groupNames: List<String>?
) {
    // Parses createdDate as a UTC timestamp; null when missing or malformed
    private val date: Date?
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            // UTC fixes the parsed instant, while the display formatters below use the device
            // zone, so the shown date can differ from createdDate's calendar day.
            timeZone = TimeZone.getTimeZone("UTC")
        }.runCatching { parse(createdDate.orEmpty()) }.getOrNull()

    private val typesAsString: String
        get() = buildList(10) {
            // Either email flag adds a single "Email". For example, email notification plus call
            // gives "Email, Voice".
            if (isEmailNotification == true || isEmailMessage == true) add("Email")
            if (isTextNotification == true) add("Text")
            if (isCallNumber == true) add("Voice")
        }.joinToString()

    /**
     * Sender name joins only the non-null parts, so a missing last name yields just the first
     * name, and both missing yield "".
     */
    fun toOrganizationAlertHistoryDataModel(): AlertHistoryData {
        // The getter parses again on every access, so the result is read once here.
        val theDate = date
        // The id is the Date's hash, so records with identical timestamps share an id. An
        // unparsable date gets a new random UUID on each call.
        return AlertHistoryData(
            id = theDate?.hashCode()?.toString() ?: UUID.randomUUID().toString(),
            date = theDate?.let { SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(it) } ?: "",
            time = theDate?.let { SimpleDateFormat("h:mm a", Locale.getDefault()).format(it).lowercase() } ?: "",
            senderName = listOfNotNull(senderFirstName, senderLastName).joinToString(" "),
            messageText = message ?: "",
            emailSubject = emailSubject ?: "",
            emailMessage = emailTemplate ?: "",
            isCall = isCallNumber == true,
            isEmailMessage = isEmailMessage == true || isEmailNotification == true,
            isTextMessage = isTextNotification == true,
            groupNames = groupNames ?: emptyList(),
            typeText = typesAsString,
            isExpanded = false
        )
    }
}
