/*
 * Recomputes the emergency flag through refreshState, inside a viewModelScope coroutine.
 */
package com.priveno.android.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun HomeViewModel.refreshEmergencyStatus() {
    viewModelScope.launch { HomeViewModel.refreshState(this@refreshEmergencyStatus) }
}
