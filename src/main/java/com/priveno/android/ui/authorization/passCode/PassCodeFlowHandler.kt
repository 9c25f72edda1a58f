package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

/**
 * Class that handles the authorization passcode flow.
 * Determines the operation to run based on the provided flow type.
 *
 * @property flowType An integer specifying the type of flow to be handled.
 */
class PassCodeFlowHandler(private val flowType: Int) : (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    /**
     * Invoking the Pass code flow based on the provided flow type.
     *
     * @param passCode The ViewModel of the passcode screen.
     * @param authorizationViewModel The ViewModel responsible for authorization logic.
     */
    override fun invoke(
        passCode: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        // Any flowType outside 0 to 8, including negatives, falls through to the sign-up finish.
        // That is the only branch that uses authorizationViewModel. Values 6 and 8 both start
        // re-entry.
        when (flowType) {
            0 -> passCode.finishCheckingOldPasswordChangePasswordFlow()
            1 -> passCode.finishEnterPasswordChangePasswordFlow()
            2 -> passCode.finishReenterPasswordChangePasswordFlow()
            3 -> passCode.finishCheckPasswordForDeleteAccount()
            4 -> passCode.finishCheckPasswordForLogout()
            5 -> passCode.disableAlarmAndGoBack()
            6 -> passCode.startReenter()
            7 -> passCode.finishAuthorizationSignInFlow()
            8 -> passCode.startReenter()
            else -> passCode.finishAuthorizationSignUpFlow(authorizationViewModel)
        }
    }
}
