/*
 * Stateless click action ending the change-password flow's old-password check by delegating to the
 * pass-code view model; the second argument goes unused.
 */
package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

object ChangePasswordCheckOldPasswordClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        vm.finishCheckingOldPasswordChangePasswordFlow()
    }
}
