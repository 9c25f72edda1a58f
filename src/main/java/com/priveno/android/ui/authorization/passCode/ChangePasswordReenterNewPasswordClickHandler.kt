/*
 * Stateless click action finishing the change-password re-entry step through the pass-code view
 * model; the authorization view model argument is not used.
 */
package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

object ChangePasswordReenterNewPasswordClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        vm.finishReenterPasswordChangePasswordFlow()
    }
}
