/*
 * Turns every screen event into the same outcome. It clears the stored logged-in timestamp and
 * then emits RegisterLocationState, which the fragment uses to leave the screen. The work runs in
 * viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.priveno.android.ui.registerLocation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import locationscreen.CloseClicked
import locationscreen.PermissionResult
import locationscreen.RegisterLocationEvent
import locationscreen.RegisterLocationState
import locationscreen.SkipClicked
import app.storage.AppPreferences

class RegisterLocationViewModel @Inject constructor(
    private val preferenceHelper: AppPreferences
) : ViewModel() {

    /**
     * This flow has no replay and no buffer. emit waits until the active collectors take the
     * value, and a value emitted while nothing is collecting is lost.
     */
    private val mutableEvents = MutableSharedFlow<RegisterLocationState>()
    val events: SharedFlow<RegisterLocationState> = mutableEvents

    fun handleEvent(event: RegisterLocationEvent) {
        viewModelScope.launch {
            // All three branches are identical, so a granted or denied permission is handled just
            // like skip or close.
            when (event) {
                is PermissionResult -> {
                    preferenceHelper.setLoggedInTimestamp(null)
                    mutableEvents.emit(RegisterLocationState)
                }

                SkipClicked -> {
                    preferenceHelper.setLoggedInTimestamp(null)
                    mutableEvents.emit(RegisterLocationState)
                }

                CloseClicked -> {
                    preferenceHelper.setLoggedInTimestamp(null)
                    mutableEvents.emit(RegisterLocationState)
                }
            }
        }
    }

}
