/*
 * Holds two independent boolean state flows, both starting at false, for collectors to observe and
 * writers to update.
 */
package app.state;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ToggleStateHolder {
    public final MutableStateFlow<Boolean> firstFlag = StateFlowKt.MutableStateFlow(false);
    public final MutableStateFlow<Boolean> secondFlag = StateFlowKt.MutableStateFlow(false);
}
