/*
 * Holds a LinearLayout, stored as layout, and one text view inside it, both handed in by the
 * caller.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledTextView;

public final class LinearTextBinding {
    public final LinearLayout layout;
    public final StyledTextView text;

    public LinearTextBinding(LinearLayout root, StyledTextView text) {
        this.layout = root;
        this.text = text;
    }
}
