/*
 * Returns true when the received destination's id has no key in the controller's entriesById map;
 * both kind values behave identically.
 */
package app.nav

import navigation.NavDestination

class NotInMapPredicate(val host: NavController, val kind: Int) : (Any?) -> Any? {
    override fun invoke(c: Any?): Any? = when (kind) {
        0 -> {
            !host.entriesById.containsKey((c as NavDestination).impl.id)
        }
        else -> {
            !host.entriesById.containsKey((c as NavDestination).impl.id)
        }
    }
}
