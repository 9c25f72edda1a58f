/*
 * Pairs a count with a list of alert records. Equality and hash use both fields, so two responses
 * match only when the counts agree and the lists are equal element by element.
 */
package alerthistory

class AlertHistoryResponse(
        val alertsQty: Int,
        val alerts: List<AlertHistoryData>
){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlertHistoryResponse) return false

        if (alerts != other.alerts) return false
        return alertsQty == other.alertsQty
    }

    override fun hashCode(): Int {
        var result = alerts.hashCode()
        result = 31 * result + alertsQty
        return result
    }

    override fun toString(): String {
        return "OrganizationAlertHistoryResponseDataModel(alerts=$alerts, alertsQty=$alertsQty)"
    }
}
