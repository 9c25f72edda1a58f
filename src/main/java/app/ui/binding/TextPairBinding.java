package app.ui.binding;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledTextView;

public final class TextPairBinding {
    public final StyledTextView subtitle;
    public final StyledTextView title;

    /**
     * Title comes before subtitle here; both share a type, so the argument order matters.
     */
    public TextPairBinding(StyledConstraintLayout root, StyledTextView title, StyledTextView subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
