/*
 * Wraps a flow and changes how it is collected according to actionType. Type 0 wraps the
 * downstream collector in a SwitchingFlowCollector with 1, and any value other than 0 or 1 does
 * the same with 3. Type 1 collects through a collector from f_2, which shares an IntRef and a
 * marker object. Collection ends quietly when that collector throws an AbortFlowException owned by
 * the marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.callbacks

import app.datastore.SwitchingFlowCollector
import app.flow.ValueCollector
import app.flow.ValueFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

class FlowOperator(flow: ValueFlow<Any?>, actionType: Int) :
    ValueFlow<Any?> {
    val actionType1: ValueFlow<Any?>
    val actionType: Int

    init {
        actionType1 = flow
        this.actionType = actionType
    }

    override suspend fun collect(collector: ValueCollector<Any?>) {
        when (actionType) {
            0 -> actionType1.collect(
                SwitchingFlowCollector(
                    collector,
                    1
                )
            )
            1 -> {
                // Marker object that identifies the abort thrown by this collector
                val exception = Any()
                // This counter is created for each collect call and shared with the collector that
                // f_2 builds.
                val index = Ref.IntRef()
                try {
                    kotlinx.coroutines.flow.f_2(
                        index, collector, exception
                    ).also {
                        actionType1.collect(it)
                    }
                } catch (e: AbortFlowException) {
                    // Only this collection's own abort is absorbed. An abort from any other owner,
                    // such as an enclosing operator, is rethrown.
                    if (!(e.owner === exception)) throw e
                }
            }
            else -> actionType1.collect(
                SwitchingFlowCollector(
                    collector,
                    3
                )
            )
        }
    }
}
