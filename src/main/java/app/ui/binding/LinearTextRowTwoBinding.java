package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledTextView;

public final class LinearTextRowTwoBinding {
    public final LinearLayout container;
    public final StyledTextView text;

    /**
     * Same shape as LinearTextRowBinding: a LinearLayout container and one text view.
     */
    public LinearTextRowTwoBinding(LinearLayout container, StyledTextView text) {
        this.container = container;
        this.text = text;
    }
}
