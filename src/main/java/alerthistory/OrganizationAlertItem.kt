/*
 * Home-tab row wrapping one AlertHistoryData record, with the record's id as its id. Equality and
 * hash also cover isFirstItem and the whole data-class record, so moving a row into or out of
 * first place, or toggling isExpanded, makes the row unequal.
 */
package alerthistory

class OrganizationAlertItem(val item: AlertHistoryData, val isFirstItem: Boolean) : HomeTabItem {

    private val cellId: String = item.id

    override fun getId(): String {
        return cellId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrganizationAlertItem) return false

        if (isFirstItem != other.isFirstItem) return false
        if (item != other.item) return false
        return cellId == other.cellId
    }

    override fun hashCode(): Int {
        var result = isFirstItem.hashCode()
        result = 31 * result + item.hashCode()
        result = 31 * result + cellId.hashCode()
        return result
    }

    override fun toString(): String {
        return "OrganizationAlert(isFirstItem=$isFirstItem, item=$item, id=$cellId)"
    }
}
