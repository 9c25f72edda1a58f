package app.ui.binding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelreno.view.StyledMaterialButton;

public final class IconButtonBinding {
    public final AppCompatImageView icon;
    public final StyledMaterialButton button;

    /**
     * The root is a ScrollView; only the icon and the button are exposed as fields.
     */
    public IconButtonBinding(ScrollView root, AppCompatImageView icon, StyledMaterialButton button) {
        this.icon = icon;
        this.button = button;
    }
}
