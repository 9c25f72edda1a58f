/*
 * Stateless click action ending sign-up; unlike the other handlers, it passes the authorization
 * view model into the finishing call.
 */
package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

object SignUpReenterClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        avm: AuthorizationViewModel
    ) {
        vm.finishAuthorizationSignUpFlow(avm)
    }
}
