/*
 * Keeps a card view with a first and a second button in final fields, passed to the constructor in
 * that order, card first.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledMaterialButton;

public final class CardTwoButtonBinding2 {
    public final StyledCardView cardView;
    public final StyledMaterialButton firstButton;
    public final StyledMaterialButton secondButton;

    public CardTwoButtonBinding2(StyledCardView cardView, StyledMaterialButton firstButton,
            StyledMaterialButton secondButton) {
        this.cardView = cardView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
