/*
 * Holds a ScrollView root with an icon image view and a material button, all supplied ready by the
 * caller. Nothing here inflates or looks up views.
 */
package app.ui.binding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelreno.view.StyledMaterialButton;

public final class IconButtonScrollBinding {
    public final ScrollView root;
    public final AppCompatImageView icon;
    public final StyledMaterialButton button;

    public IconButtonScrollBinding(ScrollView root, AppCompatImageView icon, StyledMaterialButton button) {
        this.root = root;
        this.icon = icon;
        this.button = button;
    }
}
