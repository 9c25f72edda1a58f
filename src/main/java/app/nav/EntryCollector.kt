/*
 * Navigates the controller to each received back-stack entry, setting the shared changed flag, and
 * passes the run of list entries that ends at it.
 */
package app.nav

import android.os.Bundle
import navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref

class EntryCollector(
    val changedFlag: Ref.BooleanRef,
    val entries: ArrayList<NavBackStackEntry>,
    val startIndex: Ref.IntRef,
    val host: NavController,
    val args: Bundle?,
): (Any?) -> Any? {
    override fun invoke(c: Any?): Any? {
        val externalEntry = c as NavBackStackEntry
        changedFlag.element = true
        val restoredIndex = entries.indexOf(externalEntry)
        
        // A found entry takes entries startIndex through itself and moves startIndex past it; e.g.
        // start 0, found at 2 gives indices 0 to 2 and next start 3. An entry not in the list gets
        // an empty list.
        val internalEntrySlice = if (restoredIndex != -1) {
            val all = entries.subList(startIndex.element, restoredIndex + 1)
            startIndex.element = restoredIndex + 1
            all
        } else {
            emptyList()
        }
        host.navigateTo(externalEntry.destination, args, externalEntry, internalEntrySlice)
        return Unit
    }
}
