/*
 * Emits a settings-icon effect carrying whether the user's profile needs updating.
 */
package com.priveno.android.ui.home

import androidx.lifecycle.viewModelScope
import home.HomeEffect.SettingsIconState
import kotlinx.coroutines.launch

fun HomeViewModel.refreshSettingsIcon() {
    viewModelScope.launch {
        emitEffect(SettingsIconState(userUseCase.shouldUpdateProfile()))
    }
}
