/*
 * Binds an existing linear layout root that holds an image, a button and a toolbar. The toolbar is
 * wrapped in its own ToolbarViewsBinding.
 */
package app.ui.binding;

import android.view.View;

import com.priveno.android.R;
import com.pelreno.view.StyledImageView;
import com.pelreno.view.StyledLinearLayout;
import com.pelreno.view.StyledMaterialButton;

public final class ImageButtonSectionBinding {
    public final StyledLinearLayout root;
    public final StyledImageView image;
    public final StyledMaterialButton button;
    public final ToolbarViewsBinding content;

    public ImageButtonSectionBinding(StyledLinearLayout root, StyledImageView image, StyledMaterialButton button, ToolbarViewsBinding content) {
        this.root = root;
        this.image = image;
        this.button = button;
        this.content = content;
    }

    /** Binds the location-permission screen (layout fragment_register_location). */
    public static ImageButtonSectionBinding bind(View view) {
        // The view passed in must be a StyledLinearLayout, or the cast throws ClassCastException.
        StyledLinearLayout root = (StyledLinearLayout) view;
        // findViewById yields null for a missing image or button instead of throwing, so those
        // fields may be null.
        return new ImageButtonSectionBinding(root, root.findViewById(R.id.image), root.findViewById(R.id.button),
                ToolbarViewsBinding.bind(root.findViewById(R.id.toolbar)));
    }
}
