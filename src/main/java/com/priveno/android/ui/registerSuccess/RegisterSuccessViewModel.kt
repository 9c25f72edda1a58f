/*
 * Turns the signup-success screen's two user actions into one-shot events on a shared flow.
 * Continue first clears the stored logged-in timestamp and then asks for navigation to Contacts,
 * while Info only asks for the dialog.
 */
package com.priveno.android.ui.registerSuccess

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import events.ContinueClicked
import events.InfoClicked
import events.NavigateToContacts
import events.RegisterSuccessAction
import events.RegisterSuccessEvent
import events.ShowSuccessDialog
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.storage.AppPreferences

@HiltViewModel
class RegisterSuccessViewModel @Inject constructor(private val preferenceHelper: AppPreferences) : ViewModel() {
    /**
     * This flow has no replay and no buffer. An event emitted while nothing is collecting is
     * dropped; otherwise emit suspends until every collector has received it.
     */
    private val mutableEvents = MutableSharedFlow<RegisterSuccessEvent>()
    val events: SharedFlow<RegisterSuccessEvent> = mutableEvents

    /**
     * Each action runs in its own coroutine in viewModelScope, which is cancelled when the view
     * model is cleared.
     */
    fun handleEvent(event: RegisterSuccessAction) {
        viewModelScope.launch {
            when (event) {
                is ContinueClicked -> {
                    // The timestamp is cleared before the navigation event is emitted, so it is
                    // already null when the fragment moves on.
                    preferenceHelper.setLoggedInTimestamp(null)
                    mutableEvents.emit(NavigateToContacts)
                }
                is InfoClicked -> {
                    mutableEvents.emit(ShowSuccessDialog)
                }
            }
        }
    }
}
