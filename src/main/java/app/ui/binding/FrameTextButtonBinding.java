/*
 * Binds a frame layout holding a text, a button and a subtitle, either through the constructor or
 * through bind, which finds them under an existing view.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

public final class FrameTextButtonBinding {
    public final StyledTextView text;
    public final FrameLayout frame;
    public final StyledTextView subtitle;
    public final StyledMaterialButton button;

    public FrameTextButtonBinding(FrameLayout root, StyledTextView text, StyledMaterialButton button, StyledTextView subtitle) {
        this.frame = root;
        this.text = text;
        this.button = button;
        this.subtitle = subtitle;
    }

    /** Looks up the text, button and subtitle views of a FrameLayout root. */
    public static FrameTextButtonBinding bind(android.view.View view) {
        // The view must itself be a FrameLayout, or the cast throws ClassCastException;
        // requireViewById throws for any missing ID.
        return new FrameTextButtonBinding((FrameLayout) view, view.requireViewById(com.priveno.android.R.id.text),
                view.requireViewById(com.priveno.android.R.id.button), view.requireViewById(com.priveno.android.R.id.subtitle));
    }
}
