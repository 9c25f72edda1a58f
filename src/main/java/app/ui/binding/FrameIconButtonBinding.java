/*
 * Holds a FrameLayout root as frame, with an icon image view and a material button. All three come
 * from the constructor, which does no lookup.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelreno.view.StyledMaterialButton;

public final class FrameIconButtonBinding {
    public final AppCompatImageView icon;
    public final FrameLayout frame;
    public final StyledMaterialButton button;

    public FrameIconButtonBinding(FrameLayout root, AppCompatImageView icon, StyledMaterialButton button) {
        this.frame = root;
        this.icon = icon;
        this.button = button;
    }
}
