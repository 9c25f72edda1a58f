/*
 * Returns the value of its state, which must be a ListItemsState.
 */
package R

internal data class DynamicValueHolder(val state: PendingResult) : ValueHolder {
    override fun read(m: UiAction): Any? {
        return (state as ListItemsState).value
    }
}
