/*
 * Stateless click action that completes the password check before logout, delegating only to the
 * pass-code view model.
 */
package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

object CheckPasswordLogoutClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        vm.finishCheckPasswordForLogout()
    }
}
