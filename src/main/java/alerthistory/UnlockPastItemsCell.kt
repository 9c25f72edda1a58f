/*
 * Fixed row with a constant id and no state, so every instance equals every other and they all
 * share one hash code.
 */
package alerthistory

class UnlockPastItemsCell: HomeTabItem {

    /**
     * This literal string is the cell's only identity.
     */
    private val cellId: String = "Unlock past items"

    override fun getId(): String {
        return cellId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnlockPastItemsCell) return false

        return cellId == other.cellId
    }

    override fun hashCode(): Int {
        return cellId.hashCode()
    }

    override fun toString(): String {
        return "UnlockPastItemsCell(id=$cellId)"
    }

}
