/*
 * Returns true when the received string is absent from the holder's keys, whatever the kind value.
 */
package app.nav

import navigation.SavedStateHolder

class NotInSetPredicate(val store: SavedStateHolder, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            !store.keys().contains(p1 as String)
        }
        else -> {
            !store.keys().contains(p1 as String)
        }
    }
}
