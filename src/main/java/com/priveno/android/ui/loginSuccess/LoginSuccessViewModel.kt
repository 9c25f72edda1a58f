/*
 * Turns the events of the screen that ends signup into effects on a shared flow, each in its own
 * viewModelScope coroutine. Finishing signup first sets the logged-in timestamp in AppPreferences
 * to null and only then emits FinishSignupEffect. Adding a device emits AddDeviceEffect with no
 * stored change.
 */
package com.priveno.android.ui.loginSuccess

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.AppPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import loginsuccess.AddDeviceEffect
import loginsuccess.AddDeviceEvent
import loginsuccess.FinishSignupEffect
import loginsuccess.FinishSignupEvent
import loginsuccess.LoginSuccessEffect
import loginsuccess.LoginSuccessEvent

class LoginSuccessViewModel(private val preferenceHelper: AppPreferences) : ViewModel() {
    /**
     * Has no replay, so an effect emitted before the fragment starts collecting is lost.
     */
    private val events = MutableSharedFlow<LoginSuccessEffect>()
    val eventsView: SharedFlow<LoginSuccessEffect> = events


    fun handleEvent(event: LoginSuccessEvent) {
        viewModelScope.launch {
            when (event) {
                is FinishSignupEvent -> {
                    preferenceHelper.setLoggedInTimestamp(null)
                    events.emit(FinishSignupEffect)
                }
                is AddDeviceEvent -> events.emit(AddDeviceEffect)
            }
        }
    }
}
