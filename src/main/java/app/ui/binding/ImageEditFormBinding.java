/*
 * Inflates image_edit_form, a constraint layout with an image, an edit text and a button. The
 * layout is exposed as container, which getRoot also returns.
 */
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
     * The constructor order is container, image, editText, button, and inflate passes the views in
     * this order.
     */
    public ImageEditFormBinding(StyledConstraintLayout container, StyledImageView image, StyledEditText editText, StyledMaterialButton button) {
        this.container = container;
        this.image = image;
        this.editText = editText;
        this.button = button;
    }

    public StyledConstraintLayout getRoot() {
        return container;
    }

    /** Inflates layout image_edit_form (the new-comment box) and binds its views. */
    public static ImageEditFormBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so the parent only shapes layout params. When
        // attachToParent is true, the parent must not be null.
        android.view.View root = inflater.inflate(com.priveno.android.R.layout.image_edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // requireViewById throws IllegalArgumentException for any missing ID, so a returned
        // binding has all three views.
        return new ImageEditFormBinding((StyledConstraintLayout) root, root.requireViewById(com.priveno.android.R.id.image),
                root.requireViewById(com.priveno.android.R.id.editText), root.requireViewById(com.priveno.android.R.id.button));
    }
}
