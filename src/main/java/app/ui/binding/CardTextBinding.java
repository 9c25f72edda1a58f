/*
 * Holds a card view and the text view shown inside it as two final fields set by the constructor.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledTextView;

public final class CardTextBinding {
    public final StyledCardView cardView;
    public final StyledTextView textView;

    public CardTextBinding(StyledCardView cardView, StyledTextView textView) {
        this.cardView = cardView;
        this.textView = textView;
    }
}
