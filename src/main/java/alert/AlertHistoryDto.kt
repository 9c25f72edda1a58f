/*
 * Serializable alert history record, with profile_pic_url read into profilePicUrl, that
 * toAlertHistory turns into an AlertHistoryItem. The status and loc strings combine into one
 * AlertStatus, name parts are joined, and the picture URL becomes the subtitle.
 */
package alert

import alerthistory.AlertHistoryItem
import com.priveno.android.model.home.homeTab.AlertStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AlertHistoryDto(
    public val contactNumber: String?,
    public val firstname: String?,
    public val lastname: String?,
    public val status: String?,
    public val loc: String?,
    public val timestamp: String,
    public val message: String?,
    @SerialName("profile_pic_url")
    public val profilePicUrl: String?
) {

    public fun toAlertHistory():AlertHistoryItem {
        // Branch order settles overlaps: nudge in either field wins, and footsteps beats loc, so
        // status "footsteps" with loc "loc_ends" gives FootstepsOff, not InRecentEmergency.
        val status = when {
            (this.status == "nudge" || this.loc == "nudge") -> AlertStatus.CheckedIn
            (this.status == "footsteps") && (loc == "loc_starts" || this.loc == "loc") -> AlertStatus.FootstepsOn
            (this.status == "footsteps") -> AlertStatus.FootstepsOff
            this.loc == "loc_ends" -> AlertStatus.InRecentEmergency
            this.loc == "loc_starts" || this.loc == "loc" -> AlertStatus.InEmergency
            else -> AlertStatus.Unknown
        }
        // Null parts are dropped, so a lone firstname gives just that name with no trailing space.
        val name = listOfNotNull(firstname, lastname).joinToString(" ")
        return AlertHistoryItem(
            status = status,
            name = name,
            subtitle = this.profilePicUrl,
            detail = this.message,
            // timestamp is given in seconds; converted to milliseconds
            timestamp =this.timestamp.toLongOrNull()?.let { it * 1000 } ?: 0L
        )
    }
}
