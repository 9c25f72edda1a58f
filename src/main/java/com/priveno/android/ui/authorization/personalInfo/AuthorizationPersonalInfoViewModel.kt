/*
 * Turns UI events into one-shot effects on a shared flow that the fragment collects: EmailEntered
 * yields SaveFields then OpenPassCode, and Back yields CloseScreen.
 */
package com.priveno.android.ui.authorization.personalInfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthEffect
import auth.AuthEvent
import auth.Back
import auth.CloseScreen
import auth.EmailEntered
import auth.OpenPassCode
import auth.SaveFields
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class AuthorizationPersonalInfoViewModel : ViewModel() {

    /**
     * Without replay or buffer, an effect emitted while nothing collects is lost.
     */
    private val events = MutableSharedFlow<AuthEffect>()

    val eventFlow = events.asSharedFlow()

    fun handleEvent(event: AuthEvent) {
        // Emitting suspends, so each event runs in its own coroutine, which is cancelled when the
        // view model is cleared.
        viewModelScope.launch {
            when (event) {
                // Store the entered fields first, then continue to the pass code screen.
                is EmailEntered -> {
                    events.emit(SaveFields)
                    events.emit(OpenPassCode)
                }

                Back -> events.emit(CloseScreen)
            }
        }
    }
}
