/*
 * Holds a SubsamplingScaleImageView and an icon image view. The constructor takes them in the
 * order root, icon, image, while the fields list image first.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class SubsamplingImageBinding {
    public final SubsamplingScaleImageView image;
    public final AppCompatImageView icon;

    public SubsamplingImageBinding(ConstraintLayout root, AppCompatImageView icon, SubsamplingScaleImageView image) {
        this.icon = icon;
        this.image = image;
    }
}
