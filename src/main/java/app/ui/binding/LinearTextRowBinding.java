package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledTextView;

public final class LinearTextRowBinding {
    public final LinearLayout container;
    public final StyledTextView text;

    /**
     * Keeps the LinearLayout container together with its single text view.
     */
    public LinearTextRowBinding(LinearLayout container, StyledTextView text) {
        this.container = container;
        this.text = text;
    }
}
