/*
 * Holds one text view; the constraint layout root passed in is not exposed.
 */
package app.ui.binding;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledTextView;

public final class TextBinding {
    public final StyledTextView text;

    public TextBinding(StyledConstraintLayout root, StyledTextView text) {
        this.text = text;
    }
}
