/*
 * Holds a styled constraint layout container and the image view inside it, both passed in by the
 * caller already found.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelreno.view.StyledConstraintLayout;

public final class ContainerIconBinding {
    public final StyledConstraintLayout container;
    public final AppCompatImageView icon;

    public ContainerIconBinding(StyledConstraintLayout container, AppCompatImageView icon) {
        this.container = container;
        this.icon = icon;
    }
}
