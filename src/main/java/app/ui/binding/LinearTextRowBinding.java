/*
 * Inflates home_tab_item_header into a LinearLayout row and binds its single text view.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledTextView;

public final class LinearTextRowBinding {
    public final LinearLayout container;
    public final StyledTextView text;

    public LinearTextRowBinding(LinearLayout container, StyledTextView text) {
        this.container = container;
        this.text = text;
    }

    /** Inflates a row whose root is a LinearLayout holding the text view R.id.text. */
    public static LinearTextRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view afterwards keeps root as the row itself. The parent
        // must be non-null when attachToParent is true.
        LinearLayout root = (LinearLayout) inflater.inflate(com.priveno.android.R.layout.home_tab_item_header, parent, false);
        if (attachToParent) parent.addView(root);
        // requireViewById throws IllegalArgumentException when the row lacks this ID.
        return new LinearTextRowBinding(root, root.requireViewById(com.priveno.android.R.id.text));
    }
}
