/*
 * Flow collector whose filtering is chosen by kind. Kind 0 unwraps store states, emitting a
 * BleRequestCallback's value and throwing for every other state. Kind 2 drops nulls, and kinds 1
 * and above 2 pass on only true Booleans.
 */
package app.datastore

import app.flow.FlowCollector

class SwitchingFlowCollector(val downstream: FlowCollector<Any?>, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(state: Any?) {
        when (kind) {
            0 -> {
                val value = state as DataStoreState<*>
                // A read failure rethrows its own exception into the collecting coroutine.
                if (value is ReadFailureState)
                    throw value.readException
                if (value is BleRequestCallback) {
                    downstream.emit(value.value)
                } else if (value is FinalFailureState || value is OpenAction) {
                    // Final failure and OpenAction states are treated as unreachable here.
                    throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                // A false value is dropped; a non-Boolean state throws ClassCastException.
                if (state as Boolean)
                    downstream.emit(state)
            }
            2 -> {
                if (state != null)
                    downstream.emit(state)
            }
            else -> {
                if (state as Boolean)
                    downstream.emit(state)
            }
        }
    }
}
