/*
 * Holds a constraint layout root, an icon and two text views, text and subtitle, passed to the
 * constructor in order root, icon, text, subtitle. Nothing here inflates or finds views.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelreno.view.StyledTextView;

public final class ConstraintTextQuadBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icon;
    public final StyledTextView subtitle;
    public final StyledTextView text;

    public ConstraintTextQuadBinding(ConstraintLayout root, AppCompatImageView icon, StyledTextView text, StyledTextView subtitle) {
        this.root = root;
        this.icon = icon;
        this.text = text;
        this.subtitle = subtitle;
    }
}
