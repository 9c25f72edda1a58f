/*
 * Holds a card with three text views in fixed order, first to third, as passed to the constructor.
 * The card comes from the root argument, and no lookup happens here.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledTextView;

public final class CardTextTripleBinding {
    public final StyledCardView card;
    public final StyledTextView firstText;
    public final StyledTextView secondText;
    public final StyledTextView thirdText;

    public CardTextTripleBinding(StyledCardView root, StyledTextView firstText, StyledTextView secondText, StyledTextView thirdText) {
        this.card = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
