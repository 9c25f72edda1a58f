/*
 * Pairs a card view with a toggle button; both are final public fields assigned once in the
 * constructor.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledToggleButton;

public final class CardToggleBinding {
    public final StyledCardView cardView;
    public final StyledToggleButton toggleButton;

    public CardToggleBinding(StyledCardView cardView, StyledToggleButton toggleButton) {
        this.cardView = cardView;
        this.toggleButton = toggleButton;
    }
}
