/*
 * Keeps two material buttons, button1 and button2. The constructor also accepts the layout root
 * but exposes only the buttons.
 */
package app.ui.binding;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledMaterialButton;

public final class DualButtonBinding {
    public final StyledMaterialButton button1;
    public final StyledMaterialButton button2;

    public DualButtonBinding(StyledConstraintLayout root, StyledMaterialButton button1, StyledMaterialButton button2) {
        this.button1 = button1;
        this.button2 = button2;
    }
}
