/*
 * Inflates the constraint_icon_text layout and checks that its icon, text and subtitle views exist
 * before building the binding. If one is missing, it fails with a message naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelreno.view.StyledTextView;

import com.priveno.android.R;
import util.ViewLookup;

public final class ConstraintIconTextBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final StyledTextView subtitle;
    public final StyledTextView text;

    /**
     * The constructor takes icon, text, subtitle, which differs from the field order; inflate
     * follows the constructor order.
     */
    public ConstraintIconTextBinding(ConstraintLayout root, AppCompatImageView icon, StyledTextView text, StyledTextView subtitle) {
        this.root = root;
        this.icon = icon;
        this.text = text;
        this.subtitle = subtitle;
    }

    public static ConstraintIconTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent supplies layout params only. The root is never attached, so the caller adds
        // binding.root itself.
        View root = inflater.inflate(R.layout.constraint_icon_text, parent, false);
        // Lookups run icon, then text, then subtitle, each nested in the one before, so the
        // exception names the first missing view; a null from ViewLookup.findChildView counts as
        // missing.
        AppCompatImageView icon = (AppCompatImageView) ViewLookup.findChildView(R.id.icon, root);
        if (icon != null) {
            StyledTextView text = (StyledTextView) ViewLookup.findChildView(R.id.text, root);
            if (text != null) {
                StyledTextView subtitle = (StyledTextView) ViewLookup.findChildView(R.id.subtitleText, root);
                if (subtitle != null) {
                    return new ConstraintIconTextBinding((ConstraintLayout) root, icon, text, subtitle);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.subtitleText)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.text)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.icon)));
    }
}
