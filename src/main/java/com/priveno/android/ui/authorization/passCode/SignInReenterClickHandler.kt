/*
 * Click action that finishes sign-in after asking Firebase Cloud Messaging for the device token;
 * the pass-code view model receives either the token or a no-token call.
 */
package com.priveno.android.ui.authorization.passCode

import com.google.firebase.messaging.FirebaseMessaging
import com.priveno.android.ui.authorization.AuthorizationViewModel

object SignInReenterClickHandler :
    (AuthorizationPassCodeViewModel, AuthorizationViewModel) -> Unit {

    // Sign-in is finished once the FCM token request completes, with or without a token.
    override fun invoke(
        vm: AuthorizationPassCodeViewModel,
        authorizationViewModel: AuthorizationViewModel
    ) {
        // invoke returns without waiting, and the view model is called from the task listeners
        // once the token task completes.
        FirebaseMessaging
            .getInstance()
            .token
            .addOnSuccessListener { fcmToken ->
                vm.handleFinishAuthorizationSignInFlow(
                    fcmToken = fcmToken
                )
            }
            .addOnFailureListener {
                vm.handleFinishAuthorizationSignInFlowWithNoToken()
            }
    }
}
