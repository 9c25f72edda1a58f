/*
 * Binds a constraint layout holding title and subtitle text views, exposing only those two.
 */
package app.ui.binding;

import android.view.View;

import com.priveno.android.R;
import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledTextView;

public final class TextPairBinding {
    public final StyledTextView subtitle;
    public final StyledTextView title;

    public TextPairBinding(StyledConstraintLayout root, StyledTextView title, StyledTextView subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /** Binds the views of an inflated fragment_dialog_text_pair layout. */
    public static TextPairBinding bind(View view) {
        // findViewById returns null for a missing title or subtitle rather than throwing. The view
        // must be a StyledConstraintLayout, or the cast throws ClassCastException.
        return new TextPairBinding((StyledConstraintLayout) view, view.findViewById(R.id.title), view.findViewById(R.id.subtitle));
    }
}
