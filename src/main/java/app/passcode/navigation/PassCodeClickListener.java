/*
 * Routes clicks from the pass code fragment's views to its pass code view model. The action code
 * fixed at construction picks which event each click sends, and the view model is fetched from the
 * fragment on every click.
 */
package app.passcode.navigation;

import android.view.View;

import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment;

public final class PassCodeClickListener implements View.OnClickListener {
    // Selects which event a click sends to the pass code view model.
    public final int action;

    public final AuthorizationPassCodeFragment fragment;

    public PassCodeClickListener(AuthorizationPassCodeFragment authorizationPassCodeFragment, int action) {
        this.action = action;
        this.fragment = authorizationPassCodeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.getPassCodeViewModel().handleEvent(ForgotPassCodeEvent.instance);
                break;
            case 1:
                this.fragment.getPassCodeViewModel().handleEvent(ConfirmPassCodeEvent.instance);
                break;
            // Any code other than 0 or 1 sends a ContinueClick, built fresh on each click with the
            // fragment's authorization view model.
            default:
                AuthorizationPassCodeFragment authorizationPassCodeFragment = this.fragment;
                authorizationPassCodeFragment.getPassCodeViewModel().handleEvent(new ContinueClick(authorizationPassCodeFragment.getAuthorizationViewModel()));
                break;
        }
    }
}
