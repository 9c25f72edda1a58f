package app.state;

import flows.StateFlowKt;

import kotlinx.coroutines.flow.i;

public final class ToggleStateHolder {
    /**
     * Both flags start as false and are updated independently.
     */
    public final i firstFlag = StateFlowKt.MutableStateFlow(false);
    public final i secondFlag = StateFlowKt.MutableStateFlow(false);
}
