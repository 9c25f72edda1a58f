/*
 * Decodes an organization's alert history payload and turns it into an AlertHistoryResponse
 * without passing nulls on.
 */
package alert

import alerthistory.AlertHistoryResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.priveno.android.network.model.alert.OrganizationAlertHistoryResponseDto")
data class OrganizationAlertHistoryResponseDto(
    val alerts: List<OrganizationAlertHistoryDto>?,
    @SerialName("alerts_qty") val alertsQty: Int?
) {
    fun toOrganizationAlertHistoryResponseDataModel(): AlertHistoryResponse {
        // A missing count becomes 0 and missing alerts become an empty list; the count is taken as
        // sent, not derived from the list size.
        return AlertHistoryResponse(
            alertsQty = alertsQty ?: 0,
            alerts = alerts?.map { it.toOrganizationAlertHistoryDataModel() } ?: emptyList()
        )
    }
}
