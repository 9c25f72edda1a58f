package alerthistory

/**
 * A row of the home tab's alert list; the id tells rows apart when the list is diffed.
 */
sealed interface HomeTabItem {
    fun getId(): String
}
