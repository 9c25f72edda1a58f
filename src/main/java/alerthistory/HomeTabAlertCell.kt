/*
 * Home-tab row for an ordinary alert, with the alert's name as its id, so two alerts with the same
 * name get the same id. AlertHistoryItem defines no equals of its own, so two cells are equal only
 * when they wrap the same item instance.
 */
package alerthistory

class HomeTabAlertCell(val alertHistory: AlertHistoryItem) : HomeTabItem {

    private val alertId: String = alertHistory.name

    override fun getId(): String {
        return alertId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTabAlertCell) return false

        if (alertHistory != other.alertHistory) return false
        return alertId == other.alertId
    }

    override fun hashCode(): Int {
        var result = alertHistory.hashCode()
        result = 31 * result + alertId.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeTabAlertCell(alertHistory=$alertHistory, id=$alertId)"
    }

}
