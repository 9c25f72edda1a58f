/*
 * Section header row for the home tab, identified by its string resource integer.
 */
package alerthistory

import androidx.annotation.StringRes

class HomeTabHeaderCell(@StringRes val nameRes: Int): HomeTabItem {

    /**
     * Turns the resource integer into text to fill the String id, so a header with resource 42
     * gets the id "42". Because cellId is derived from nameRes, equality effectively depends on
     * nameRes alone.
     */
    private val cellId: String = nameRes.toString()

    override fun getId(): String {
        return cellId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeTabHeaderCell) return false

        return nameRes == other.nameRes && cellId == other.cellId
    }

    override fun hashCode(): Int {
        var result = nameRes
        result = 31 * result + cellId.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeTabHeaderCell(nameRes=$nameRes, id=$cellId)"
    }

}
