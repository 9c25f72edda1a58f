/*
 * Copies the given map into an insertion-ordered index and keeps a separate set of flag names;
 * EMPTY holds neither.
 */
package app.model.flags

class FlagSet(map: Map<String, Any>, val flags: Set<String>) {
    val index = LinkedHashMap<String, Any>()

    init {
        map.entries.forEach {
            index[it.key] = it.value
        }
    }

    companion object {

        val EMPTY = FlagSet(emptyMap(), emptySet())
    }
}
