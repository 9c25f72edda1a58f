package handlers

import android.widget.CompoundButton
import com.priveno.android.ui.authorization.passCode.AuthorizationPassCodeFragment

/** The pass-code screen's password-protection toggle: its state is stored at once. */
class CheckedChangeHandler(
    private val fragment: AuthorizationPassCodeFragment,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.authorizationViewModel.preferences.putBoolean("passwordProtectionEnabled", isChecked)
    }
}
