/*
 * Holds a button and a nested ToolbarViewsBinding for one section. No inflate or bind method
 * exists here, so callers pass in views they have already found.
 */
package app.ui.binding;

import com.pelreno.view.StyledLinearLayout;
import com.pelreno.view.StyledMaterialButton;

public final class ButtonSectionBinding {
    public final StyledMaterialButton button;
    public final ToolbarViewsBinding content;

    public ButtonSectionBinding(StyledLinearLayout root, StyledMaterialButton button, ToolbarViewsBinding content) {
        this.button = button;
        this.content = content;
    }
}
