package app.ui.binding;

import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledLinearLayout;
import com.pelreno.view.StyledMaterialButton;

/**
 * Groups the image, button and nested ToolbarViewsBinding for one section; all fields are final
 * and set once.
 */
public final class ImageButtonSectionBinding {
    public final StyledImageView image;
    public final StyledMaterialButton button;
    public final ToolbarViewsBinding content;

    public ImageButtonSectionBinding(StyledLinearLayout root, StyledImageView image, StyledMaterialButton button, ToolbarViewsBinding content) {
        this.image = image;
        this.button = button;
        this.content = content;
    }
}
