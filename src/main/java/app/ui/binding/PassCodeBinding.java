/*
 * Holds the pass-code screen's views, found by id under a LinearLayout root, with the toolbar's
 * views bound through ToolbarViewsBinding. inflate inflates the authorization_pass_code layout
 * detached, adds it to parent on request, and hands the root to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.priveno.android.R;
import com.pelreno.view.StyledEditText;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

/** The pass-code screen (layout authorization_pass_code). */
public final class PassCodeBinding {
    public final LinearLayout root;
    public final ToolbarViewsBinding toolbar;
    public final StyledTextView stepsLabel;
    public final StyledTextView titleView;
    public final StyledTextView descriptionView;
    public final StyledEditText pinField;
    public final StyledTextView forgotPasswordView;
    public final StyledTextView passwordProtectionLabel;
    public final SwitchCompat passwordProtectionToggle;
    public final StyledMaterialButton continueButton;

    /**
     * findViewById returns null for an id that is not under root, so these fields can be null. For
     * the toolbar, that null is passed on to bind.
     */
    public PassCodeBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = ToolbarViewsBinding.bind(root.findViewById(R.id.toolbar));
        this.stepsLabel = root.findViewById(R.id.stepsLabel);
        this.titleView = root.findViewById(R.id.titleView);
        this.descriptionView = root.findViewById(R.id.descriptionView);
        this.pinField = root.findViewById(R.id.pinField);
        this.forgotPasswordView = root.findViewById(R.id.forgotPasswordView);
        this.passwordProtectionLabel = root.findViewById(R.id.passwordProtectionLabel);
        this.passwordProtectionToggle = root.findViewById(R.id.passwordProtectionToggle);
        this.continueButton = root.findViewById(R.id.continueButton);
    }

    public static PassCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.authorization_pass_code, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        // The layout's top view must be a LinearLayout, or this cast throws a ClassCastException.
        return new PassCodeBinding((LinearLayout) root);
    }
}
