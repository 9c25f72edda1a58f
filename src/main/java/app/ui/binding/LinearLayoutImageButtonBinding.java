/*
 * Holds a linear layout root and one image button as final fields; the constructor takes the root
 * first.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.pelreno.view.StyledImageButton;

public final class LinearLayoutImageButtonBinding {
    public final StyledImageButton imageButton;
    public final LinearLayout rootLayout;

    public LinearLayoutImageButtonBinding(LinearLayout rootLayout, StyledImageButton imageButton) {
        this.rootLayout = rootLayout;
        this.imageButton = imageButton;
    }
}
