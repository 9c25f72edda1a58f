/*
 * Inflates home_tab_item_no_active into a LinearLayout row and binds its one text view. The shape
 * matches LinearTextRowBinding, but the layout differs.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledTextView;

public final class LinearTextRowTwoBinding {
    public final LinearLayout container;
    public final StyledTextView text;

    public LinearTextRowTwoBinding(LinearLayout container, StyledTextView text) {
        this.container = container;
        this.text = text;
    }

    /** Inflates a row whose root is a LinearLayout holding the text view R.id.text. */
    public static LinearTextRowTwoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The root must be a LinearLayout, or the cast throws. When attachToParent is true, the
        // parent must not be null.
        LinearLayout root = (LinearLayout) inflater.inflate(com.priveno.android.R.layout.home_tab_item_no_active, parent, false);
        if (attachToParent) parent.addView(root);
        // A missing R.id.text makes requireViewById throw IllegalArgumentException.
        return new LinearTextRowTwoBinding(root, root.requireViewById(com.priveno.android.R.id.text));
    }
}
