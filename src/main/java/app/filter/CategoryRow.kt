/*
 * Describes one category toggle row; FilterAdapter treats rows with equal id as the same item and
 * rebinds it when any field differs.
 */
package app.filter

data class CategoryRow(
    val id: String,
    val name: String,
    val isOn: Boolean
) : FilterRow {
    /**
     * Equal only when id, name and isOn all match, so a flipped isOn alone makes the differ rebind
     * that row.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CategoryRow) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (isOn != other.isOn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + isOn.hashCode()
        return result
    }

    override fun toString(): String = "Category(id=$id, name=$name, isOn=$isOn)"
}
