package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreno.view.StyledFrameLayout;
import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

import util.ViewLookup;

public final class FrameTextPairBinding {
    public final StyledFrameLayout root;
    public final StyledTextView subtitle;
    public final StyledMaterialButton button;
    public final StyledTextView title;

    public FrameTextPairBinding(StyledFrameLayout root, StyledMaterialButton button, StyledTextView title, StyledTextView subtitle) {
        this.root = root;
        this.button = button;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Inflates the layout and then requires every listed child view. The first missing view aborts
     * with a NullPointerException naming its resource.
     */
    public static FrameTextPairBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent) {
        // Passing false leaves the caller in charge of adding the inflated view to parent.
        View root = inflater.inflate(2131558490, parent, false);
        StyledMaterialButton button = (StyledMaterialButton) ViewLookup.findChildView(2131361884, root);
        if (button != null) {
            StyledTextView title = (StyledTextView) ViewLookup.findChildView(2131362479, root);
            if (title != null) {
                // These two children must exist for inflation to succeed, even though the binding
                // does not keep them.
                if ((StyledTextView) ViewLookup.findChildView(2131362796, root) != null) {
                    if ((StyledImageView) ViewLookup.findChildView(2131362853, root) != null) {
                        StyledTextView subtitle = (StyledTextView) ViewLookup.findChildView(2131362859, root);
                        if (subtitle != null) {
                            // The inflated root must be a StyledFrameLayout, or this cast throws
                            // ClassCastException.
                            return new FrameTextPairBinding((StyledFrameLayout) root, button, title, subtitle);
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362859)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362853)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362796)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131362479)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131361884)));
    }
}
