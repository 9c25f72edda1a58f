package app.ui.binding;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

public final class ButtonTextButtonBinding {
    public final StyledMaterialButton button;
    public final StyledTextView text;
    public final StyledMaterialButton button2;

    /**
     * The text view sits between the two buttons in the parameters; swapping button and button2
     * still compiles.
     */
    public ButtonTextButtonBinding(StyledConstraintLayout root, StyledMaterialButton button, StyledTextView text, StyledMaterialButton button2) {
        this.button = button;
        this.text = text;
        this.button2 = button2;
    }
}
