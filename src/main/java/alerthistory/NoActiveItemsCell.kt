/*
 * Row that carries an integer message. Its id is that integer as text, so two cells with the same
 * message are equal and share an id.
 */
package alerthistory

class NoActiveItemsCell(val message: Int): HomeTabItem {

    private val cellId: String = message.toString()

    override fun getId(): String {
        return cellId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoActiveItemsCell) return false

        return message == other.message && cellId == other.cellId
    }

    override fun hashCode(): Int {
        // Seeds the hash with the integer itself, then mixes in the derived id using the usual
        // factor of 31.
        var result = message
        result = 31 * result + cellId.hashCode()
        return result
    }

    override fun toString(): String {
        return "NoActiveItemsCell(message=$message, id=$cellId)"
    }

}
