/*
 * Wraps one image view, given by the caller, as icon.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;

public final class IconBinding {
    public final AppCompatImageView icon;

    public IconBinding(AppCompatImageView icon) {
        this.icon = icon;
    }
}
