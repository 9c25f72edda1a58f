/*
 * Wraps a single styled image button that the caller has already found.
 */
package app.ui.binding;

import com.pelreno.view.StyledImageButton;

public final class ImageButtonBinding {
    public final StyledImageButton imageButton;

    public ImageButtonBinding(StyledImageButton imageButton) {
        this.imageButton = imageButton;
    }
}
