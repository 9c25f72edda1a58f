/*
 * Sets both shared flags, then hands each received back-stack entry to the controller's visitEntry
 * with the fixed restore setting and callback.
 */
package app.nav

import collections.RestoreCallback
import navigation.NavBackStackEntry
import kotlin.jvm.internal.Ref

class EntryVisitor(
    val visitedFlag: Ref.BooleanRef,
    val changedFlag: Ref.BooleanRef,
    val host: NavController,
    val restore: Boolean,
    val callback: RestoreCallback,
): (Any?) -> Any? {
    override fun invoke(c: Any?): Any? {
        val entry = c as NavBackStackEntry
        visitedFlag.element = true
        
        changedFlag.element = true
        host.visitEntry(entry, restore, callback)
        return Unit
    }
}
