/*
 * Holds a linear layout root with two text views and an action button as final fields set once.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

public final class LinearLayoutTextBinding {
    public final StyledMaterialButton actionButton;
    public final StyledTextView firstTextView;
    public final LinearLayout rootLayout;
    public final StyledTextView secondTextView;

    /**
     * Parameters run root, first text, second text, then button, unlike the field order, so
     * positional callers must follow this list.
     */
    public LinearLayoutTextBinding(LinearLayout rootLayout, StyledTextView firstTextView,
            StyledTextView secondTextView, StyledMaterialButton actionButton) {
        this.rootLayout = rootLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.actionButton = actionButton;
    }
}
