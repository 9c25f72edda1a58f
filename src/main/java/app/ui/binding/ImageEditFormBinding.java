package app.ui.binding;

import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledEditText;
import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledMaterialButton;

public final class ImageEditFormBinding {
    public final StyledEditText editText;
    public final StyledMaterialButton button;
    public final StyledConstraintLayout container;
    public final StyledImageView image;

    /**
     * The parameter order is container, image, edit text, button. The container is stored as a
     * field along with the others.
     */
    public ImageEditFormBinding(StyledConstraintLayout container, StyledImageView image, StyledEditText editText, StyledMaterialButton button) {
        this.container = container;
        this.image = image;
        this.editText = editText;
        this.button = button;
    }
}
