/*
 * Pairs a card view with its action button as two final public fields; the constructor takes the
 * card first.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledMaterialButton;

public final class CardButtonBinding {
    public final StyledMaterialButton actionButton;
    public final StyledCardView cardView;

    public CardButtonBinding(StyledCardView cardView, StyledMaterialButton actionButton) {
        this.cardView = cardView;
        this.actionButton = actionButton;
    }
}
