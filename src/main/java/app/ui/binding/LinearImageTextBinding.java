/*
 * Inflates home_tab_item_emergency_alert and exposes its LinearLayout root as container, plus the
 * image, title and subtitle under it.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledTextView;

public final class LinearImageTextBinding {
    public final LinearLayout container;
    public final StyledImageView image;
    public final StyledTextView subtitle;
    public final StyledTextView title;

    public LinearImageTextBinding(LinearLayout container, StyledImageView image, StyledTextView title, StyledTextView subtitle) {
        this.container = container;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    /** Inflates a row whose root is a LinearLayout holding image, title and subtitle. */
    public static LinearImageTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating with false, so the returned view is the row
        // root; inflating with true would return the parent instead.
        LinearLayout root = (LinearLayout) inflater.inflate(com.priveno.android.R.layout.home_tab_item_emergency_alert, parent, false);
        if (attachToParent) parent.addView(root);
        // A missing image, title or subtitle makes requireViewById throw IllegalArgumentException.
        return new LinearImageTextBinding(root, root.requireViewById(com.priveno.android.R.id.image),
                root.requireViewById(com.priveno.android.R.id.title), root.requireViewById(com.priveno.android.R.id.subtitle));
    }
}
