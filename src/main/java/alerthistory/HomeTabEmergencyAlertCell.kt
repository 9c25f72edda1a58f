/*
 * Home-tab row for an emergency alert, built like HomeTabAlertCell but as a separate type, so the
 * two never compare equal even when they wrap the same item.
 */
package alerthistory

class HomeTabEmergencyAlertCell(val alertHistory: AlertHistoryItem) : HomeTabItem {

    /**
     * The id comes from the alert's name rather than a unique key, so equal names give equal ids.
     */
    private val alertId: String = alertHistory.name

    override fun getId(): String {
        return alertId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTabEmergencyAlertCell) return false

        if (alertHistory != other.alertHistory) return false
        return alertId == other.alertId
    }

    override fun hashCode(): Int {
        var result = alertHistory.hashCode()
        result = 31 * result + alertId.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeTabEmergencyAlertCell(alertHistory=$alertHistory, id=$alertId)"
    }

}
