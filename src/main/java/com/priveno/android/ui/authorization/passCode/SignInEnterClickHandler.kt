/*
 * Stateless click action for sign-in's first entry: it moves the pass-code view model to the
 * re-entry step.
 */
package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

object SignInEnterClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        vm.startReenter()
    }
}
