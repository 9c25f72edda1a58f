/*
 * Holds a ConstraintLayout, stored as layout, with a text view and a toggle button inside it, all
 * given to the constructor in that order.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelreno.view.StyledTextView;
import com.pelreno.view.StyledToggleButton;

public final class ToggleTextLayoutBinding {
    public final ConstraintLayout layout;
    public final StyledTextView text;
    public final StyledToggleButton toggle;

    public ToggleTextLayoutBinding(ConstraintLayout root, StyledTextView text, StyledToggleButton toggle) {
        this.layout = root;
        this.text = text;
        this.toggle = toggle;
    }
}
