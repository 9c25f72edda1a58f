/*
 * Wraps one styled toggle button handed in by the caller.
 */
package app.ui.binding;

import com.pelreno.view.StyledToggleButton;

public final class ToggleButtonBinding {
    public final StyledToggleButton toggle;

    public ToggleButtonBinding(StyledToggleButton toggle) {
        this.toggle = toggle;
    }
}
