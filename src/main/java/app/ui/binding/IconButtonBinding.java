package app.ui.binding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelreno.view.StyledMaterialButton;

public final class IconButtonBinding {
    public final ScrollView root;
    public final AppCompatImageView icon;
    public final StyledMaterialButton button;

    /**
     * The root is a ScrollView, exposed with the icon and the button.
     */
    public IconButtonBinding(ScrollView root, AppCompatImageView icon, StyledMaterialButton button) {
        this.root = root;
        this.icon = icon;
        this.button = button;
    }
}
