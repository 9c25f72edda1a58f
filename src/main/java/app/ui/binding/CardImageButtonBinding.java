/*
 * Holds a card root with an image button and a material button. The card is stored as card from
 * the constructor's root argument, and nothing here inflates or looks up views.
 */
package app.ui.binding;

import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledImageButton;
import com.pelreno.view.StyledMaterialButton;

public final class CardImageButtonBinding {
    public final StyledCardView card;
    public final StyledImageButton imageButton;
    public final StyledMaterialButton button;

    public CardImageButtonBinding(StyledCardView root, StyledImageButton imageButton, StyledMaterialButton button) {
        this.card = root;
        this.imageButton = imageButton;
        this.button = button;
    }
}
