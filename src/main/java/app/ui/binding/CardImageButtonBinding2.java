/*
 * Holds a card view and the image button inside it as final public fields that the constructor
 * assigns once.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledImageButton;

public final class CardImageButtonBinding2 {
    public final StyledCardView cardView;
    public final StyledImageButton imageButton;

    public CardImageButtonBinding2(StyledCardView cardView, StyledImageButton imageButton) {
        this.cardView = cardView;
        this.imageButton = imageButton;
    }
}
