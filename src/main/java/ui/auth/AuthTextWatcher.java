/*
 * Text watcher for fields of the personal-info authorization screen. After any edit it asks the
 * fragment to recompute its submit state. The before-change and on-change callbacks read
 * actionType and do nothing else.
 */
package ui.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.priveno.android.ui.authorization.personalInfo.AuthorizationPersonalInfoFragment;

public final class AuthTextWatcher implements TextWatcher {

    public final AuthorizationPersonalInfoFragment fragment;
    /**
     * Tells watcher instances apart. Cases 0 and 1 have branches of their own, and every other
     * value takes the default.
     */
    public final int actionType;

    private void beforeFirstFieldChanged(int start, int count, int after, CharSequence text) {

    }

    private void beforeSecondFieldChanged(int start, int count, int after, CharSequence text) {

    }

    private void beforeThirdFieldChanged(int start, int count, int after, CharSequence text) {

    }

    private void onFirstFieldChanged(int start, int count, int after, CharSequence text) {

    }

    private void onSecondFieldChanged(int start, int count, int after, CharSequence text) {

    }

    private void onThirdFieldChanged(int start, int count, int after, CharSequence text) {

    }

    public AuthTextWatcher(AuthorizationPersonalInfoFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable editable) {
        // Every branch makes the same call, so the outcome is the same whatever actionType holds.
        switch (this.actionType) {
            case 0:
                this.fragment.updateSubmitState();
                break;
            case 1:
                this.fragment.updateSubmitState();
                break;
            default:
                this.fragment.updateSubmitState();
                break;
        }

    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Read into a local only, with no effect on the text or the fragment.
        int actionType = this.actionType;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        int actionType = this.actionType;
    }

}
