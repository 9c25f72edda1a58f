/*
 * Ignores the PairedState passed in and always returns a Paired built from the two stored flags.
 */
package app.ble.events

internal class StateEmitter(
    private val enabled: Boolean,
    private val ready: Boolean,
) : (PairedState) -> Any {
    override fun invoke(p1: PairedState): Any {
        return Paired(enabled, ready)
    }
}
