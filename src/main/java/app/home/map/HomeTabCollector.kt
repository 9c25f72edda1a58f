/*
 * Feeds flow emissions into the home tab view model. Every kind refreshes its state on each value,
 * except kind 2, which refreshes only when the connection state changes.
 */
package app.home.map

import com.priveno.android.ui.home.homeTab.HomeTabViewModel
import kotlinx.coroutines.flow.FlowCollector

class HomeTabCollector(
    private val model: HomeTabViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(p1: Any?) {
        when (kind) {
            0 -> model.refreshState()
            1 -> model.refreshState()
            2 -> {
                val connectionState = p1 as ConnectionState
                // The new state is stored before refreshState runs. Emitting A, A, B therefore
                // refreshes twice.
                if (model.lastConnectionState != connectionState) {
                    model.lastConnectionState = connectionState
                    model.refreshState()
                }
            }
            3 -> model.refreshState()
            else -> model.refreshState()
        }
    }
}
