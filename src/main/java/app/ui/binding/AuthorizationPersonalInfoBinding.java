/*
 * Holds the views of the sign-up profile layout, looked up once by id in the constructor. inflate
 * builds the layout without attaching it, adds it to the parent only when asked, then wraps the
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priveno.android.R;
import com.pelreno.view.StyledEditText;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

/** The sign-up profile screen (layout authorization_personal_info). */
public final class AuthorizationPersonalInfoBinding {
    public final LinearLayout root;
    public final ToolbarViewsBinding toolbar;
    public final StyledTextView stepLabel;
    public final StyledEditText firstNameInput;
    public final StyledEditText lastNameInput;
    public final StyledEditText emailInput;
    public final StyledMaterialButton submitButton;

    public AuthorizationPersonalInfoBinding(LinearLayout root) {
        this.root = root;
        // The toolbar is a nested layout, so it gets its own binding from the view with id
        // toolbar.
        this.toolbar = ToolbarViewsBinding.bind(root.findViewById(R.id.toolbar));
        // findViewById returns null for an id the layout lacks, so these fields are null in that
        // case instead of throwing.
        this.stepLabel = root.findViewById(R.id.stepLabel);
        this.firstNameInput = root.findViewById(R.id.firstNameInput);
        this.lastNameInput = root.findViewById(R.id.lastNameInput);
        this.emailInput = root.findViewById(R.id.emailInput);
        this.submitButton = root.findViewById(R.id.submitButton);
    }

    public static AuthorizationPersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets the parent supply layout parameters; attaching is
        // done below so it happens only on request.
        View root = inflater.inflate(R.layout.authorization_personal_info, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this line throws.
            parent.addView(root);
        }
        // The cast requires the layout's root view to be a LinearLayout.
        return new AuthorizationPersonalInfoBinding((LinearLayout) root);
    }
}
