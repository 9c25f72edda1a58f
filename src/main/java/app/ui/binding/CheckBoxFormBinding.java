package app.ui.binding;

import com.pelreno.view.StyledCheckBox;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledScrollView;
import com.pelreno.view.StyledTextView;

public final class CheckBoxFormBinding {
    public final StyledCheckBox checkBox;
    public final StyledMaterialButton button;
    public final StyledTextView text;

    /**
     * The root is a StyledScrollView; the check box, button and text view are exposed as final
     * fields.
     */
    public CheckBoxFormBinding(StyledScrollView root, StyledCheckBox checkBox, StyledMaterialButton button, StyledTextView text) {
        this.checkBox = checkBox;
        this.button = button;
        this.text = text;
    }
}
