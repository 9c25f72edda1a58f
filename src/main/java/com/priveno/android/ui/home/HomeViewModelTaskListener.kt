/*
 * Receives the FCM token task and, only on success, registers the token with push notifications
 * enabled on a background coroutine. A failed task is ignored.
 */
package com.priveno.android.ui.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.priveno.android.extensions.launchInViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

class HomeViewModelTaskListener(private val viewModel: HomeViewModel) :
    OnCompleteListener<String> {
    override fun onComplete(token: Task<String>) {
        if (token.isSuccessful) {
            // The empty handler swallows any exception thrown by register.
            viewModel.launchInViewModel(Dispatchers.Default + CoroutineExceptionHandler { _, _ -> }) {
                viewModel.fcmUseCase.register(fcmToken = token.result!!, pushNotificationEnabled = true)
            }
        }
    }
}
