/*
 * Stateless click action asking the pass-code view model to disable the alarm and go back; the
 * second argument is unused.
 */
package com.priveno.android.ui.authorization.passCode

import com.priveno.android.ui.authorization.AuthorizationViewModel

object DisableAlarmClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        vm.disableAlarmAndGoBack()
    }
}
