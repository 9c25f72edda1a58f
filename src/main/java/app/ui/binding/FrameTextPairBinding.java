/*
 * Inflates frame_text_pair and checks for five views (button, title, note, image and subtitle)
 * before building a binding. The binding keeps only the button, title and subtitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreno.view.StyledFrameLayout;
import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

import com.priveno.android.R;
import util.ViewLookup;

public final class FrameTextPairBinding {
    public final StyledFrameLayout root;
    public final StyledTextView subtitle;
    public final StyledMaterialButton button;
    public final StyledTextView title;

    /**
     * After root, the parameters run button, title, subtitle, and inflate passes them in this
     * order.
     */
    public FrameTextPairBinding(StyledFrameLayout root, StyledMaterialButton button, StyledTextView title, StyledTextView subtitle) {
        this.root = root;
        this.button = button;
        this.title = title;
        this.subtitle = subtitle;
    }

    public static FrameTextPairBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent) {
        // The parent gives layout params only. The root is not attached, so the caller adds
        // binding.root to a container.
        View root = inflater.inflate(R.layout.frame_text_pair, parent, false);
        // Each lookup is nested in the previous one, so the NullPointerException names the first
        // missing ID in the order button, title, note, image, subtitle.
        StyledMaterialButton button = (StyledMaterialButton) ViewLookup.findChildView(R.id.button, root);
        if (button != null) {
            StyledTextView title = (StyledTextView) ViewLookup.findChildView(R.id.title, root);
            if (title != null) {
                // note and image must be present but are not stored, so a layout without them
                // still fails here. Each is also cast, so a view of the wrong type throws
                // ClassCastException.
                if ((StyledTextView) ViewLookup.findChildView(R.id.note, root) != null) {
                    if ((StyledImageView) ViewLookup.findChildView(R.id.image, root) != null) {
                        StyledTextView subtitle = (StyledTextView) ViewLookup.findChildView(R.id.subtitle, root);
                        if (subtitle != null) {
                            // The root must be a StyledFrameLayout, or this cast throws
                            // ClassCastException.
                            return new FrameTextPairBinding((StyledFrameLayout) root, button, title, subtitle);
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.subtitle)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.image)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.note)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.title)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.button)));
    }
}
