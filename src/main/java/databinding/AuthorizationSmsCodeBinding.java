/*
 * Holds the SMS code screen's views, looked up once by id from a root LinearLayout so the screen
 * can reach them as fields.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.binding.ToolbarViewsBinding;

import com.priveno.android.R;
import com.pelreno.view.StyledEditText;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

/** The SMS code screen (layout authorization_sms_code). */
public final class AuthorizationSmsCodeBinding {
    public final LinearLayout root;
    public final ToolbarViewsBinding toolbar;
    public final StyledTextView description;
    public final StyledEditText pinCodeField;
    public final StyledTextView changePhoneView;
    public final StyledTextView resendView;
    public final StyledMaterialButton submitButton;

    /**
     * Lookups use findViewById, which yields null for an id absent from the layout, so a field can
     * be null rather than failing here.
     */
    public AuthorizationSmsCodeBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = ToolbarViewsBinding.bind(root.findViewById(R.id.toolbar));
        this.description = root.findViewById(R.id.description);
        this.pinCodeField = root.findViewById(R.id.pinCodeField);
        this.changePhoneView = root.findViewById(R.id.changePhoneView);
        this.resendView = root.findViewById(R.id.resendView);
        this.submitButton = root.findViewById(R.id.submitButton);
    }

    public static AuthorizationSmsCodeBinding bind(View view) {
        // The view passed in must be the LinearLayout root of authorization_sms_code; a view of
        // any other class fails the cast with ClassCastException.
        return new AuthorizationSmsCodeBinding((LinearLayout) view);
    }
}
